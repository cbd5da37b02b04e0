/*
 * A named search hit with optional coordinates and a type code, filled from JSON by Gson.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchResult (
    @SerializedName("name") val name: String,
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lon") val lon: Double?,
    @SerializedName("type") val type: Int) : Serializable
{
    // Gives only the name as the text form, leaving out coordinates and type.
    override fun toString(): String {
        return name
    }
}
