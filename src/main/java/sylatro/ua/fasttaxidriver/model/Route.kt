/*
 * Carries one route's distance, duration and polyline string, filled from JSON by Gson and
 * Java-serializable.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Route (
    @SerializedName("distance") var distance: Double,
    @SerializedName("duration") var duration: Double,
    @SerializedName("polyline") var polyline : String
) : Serializable
