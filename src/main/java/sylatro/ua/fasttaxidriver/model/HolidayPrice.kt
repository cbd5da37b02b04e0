/*
 * Named span with string bounds and two price values, mapped from JSON by Gson and
 * Java-serializable.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HolidayPrice(
    @SerializedName("name")
    var name: String,
    @SerializedName("fromDt")
    var fromDt: String,
    @SerializedName("toDt")
    var toDt: String,
    @SerializedName("priceAdd")
    var priceAdd: Double,
    @SerializedName("priceMulti")
    var priceMulti: Double
): Serializable {


    companion object {
        /**
         * Pinned so deserialization compatibility checks use this fixed value.
         */
        private const val serialVersionUID = 9L
    }

}
