/*
 * Holds a category decoded from JSON by Gson: a nullable id, name and count.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PartnersCategory(
    @SerializedName("id") var id: Int?,
    @SerializedName("name") var name: String?,
    @SerializedName("count") var count: Int?
) : Serializable
