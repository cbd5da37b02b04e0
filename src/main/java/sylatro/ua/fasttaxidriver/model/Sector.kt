/*
 * A map sector whose id, name, type, priority and GeoJSON text come from JSON, plus two geometry
 * fields that Gson matches by their own property names.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Sector (
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("type") var type: Int,
    @SerializedName("priority") var priority: Int,
    @SerializedName("geoJson") var geoJson: String,
    var geometryTemp: GeometryTemp,
    var geometry: Geometry

) : Serializable {
    companion object {
        /**
         * Pins the serialization stream version instead of letting the JVM derive one from the
         * class shape.
         */
        private const val serialVersionUID = 8L
    }
}
