/*
 * Wraps one integer from the JSON key "interval" and is Java-serializable with a fixed
 * serialVersionUID.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Interval(
    @SerializedName("interval")
    var interval: Int
): Serializable {


    companion object {
        private const val serialVersionUID = 11L
    }

}
