/*
 * Holds one price zone decoded by Gson from the named JSON keys: the weekdays it applies on, an
 * optional timeFrom–timeTo window, its area as GeoJSON text, and surcharges for entering, leaving,
 * crossing, per kilometre and per minute.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is var, so a zone can be edited in place; timeFrom, timeTo and geometry are the
 * only nullable ones.
 */
data class PriceZone(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("monday")
    var monday: Boolean,
    @SerializedName("tuesday")
    var tuesday: Boolean,
    @SerializedName("wednesday")
    var wednesday: Boolean,
    @SerializedName("thursday")
    var thursday: Boolean,
    @SerializedName("friday")
    var friday: Boolean,
    @SerializedName("saturday")
    var saturday: Boolean,
    @SerializedName("sunday")
    var sunday: Boolean,
    @SerializedName("timeFrom")
    var timeFrom: String?,
    @SerializedName("timeTo")
    var timeTo: String?,
    @SerializedName("geoJson")
    var geoJson: String,
    @SerializedName("entrySurcharge")
    var entrySurcharge: Double,
    @SerializedName("exitSurcharge")
    var exitSurcharge: Double,
    @SerializedName("crossingSurcharge")
    var crossingSurcharge: Double,
    @SerializedName("pricePerKmSurcharge")
    var pricePerKmSurcharge: Double,
    @SerializedName("pricePerMinuteSurcharge")
    var pricePerMinuteSurcharge: Double,
    var geometryTemp: GeometryTemp,
    var geometry: Geometry?

) : Serializable {

    companion object {
        /**
         * Java deserialization rejects a stream whose stored version number differs from this one.
         */
        private const val serialVersionUID: Long = 10
    }
}
