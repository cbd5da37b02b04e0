package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One point of the trip's GPS track. The list is stored as Gson JSON and sent as a GeoJSON
 * LineString ([lon, lat]).
 */
data class Track(
    @SerializedName("lat") var lat: Double,
    @SerializedName("lon") var lon: Double
) : Serializable
