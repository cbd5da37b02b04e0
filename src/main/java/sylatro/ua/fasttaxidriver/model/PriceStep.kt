/*
 * Holds three non-null Double values decoded from JSON by Gson.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PriceStep(
    @SerializedName("kmFrom") var kmFrom: Double,
    @SerializedName("kmTo") var kmTo: Double,
    @SerializedName("pricePerKm") var pricePerKm: Double
) : Serializable {

    companion object {
        /**
         * Changing this number makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 12L
    }
}
