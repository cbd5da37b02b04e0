/*
 * Gives the fare between two price zones, referenced by integer id under the JSON keys zoneFrom
 * and zoneTo, and the distance, travel time and waiting time that price includes.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceZoneTransfer(
    @SerializedName("zoneFrom")
    var priceZoneFrom: Int,
    @SerializedName("zoneTo")
    var priceZoneTo: Int,
    @SerializedName("price")
    var price: Double,
    @SerializedName("distanceIncluded")
    var distanceIncluded: Double,
    @SerializedName("timeIncluded")
    var timeIncluded: Int,
    @SerializedName("waitTimeIncluded")
    var waitTimeIncluded: Int
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 11
    }
}
