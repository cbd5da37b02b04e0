/*
 * Like Geometry, but keeps coordinates as raw triple-nested Double lists read straight from the
 * JSON keys.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GeometryTemp(@SerializedName("type") var type: String,
                   @SerializedName("coordinates") var coordinates: ArrayList<ArrayList<ArrayList<Double>>>) : Serializable
