/*
 * Holds a short partner record decoded from JSON by Gson, each key mapped to a nullable var.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being Serializable, an instance can be passed through Java serialization.
 */
data class Partner(
    @SerializedName("id") var id: Int?,
    @SerializedName("name") var name: String?,
    @SerializedName("shortDescription") var shortDescription: String?,
    @SerializedName("isVip") var isVip: Boolean?,
    @SerializedName("logoUrl") var logoUrl: String?
) : Serializable
