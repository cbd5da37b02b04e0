/*
 * Holds price settings for optional ride features, with one Add and one Multi value for each
 * feature. Gson maps every field from a JSON key of the same name. The class is Serializable, so
 * it can be passed or stored through Java serialization.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter is a non-null Double without a default, so Kotlin callers must supply all
 * sixteen values.
 */
data class ServicePrices(
    @SerializedName("priceEmptyTrunkAdd")
    var priceEmptyTrunkAdd: Double,
    @SerializedName("priceEmptyTrunkMulti")
    var priceEmptyTrunkMulti: Double,
    @SerializedName("priceLowLandingAdd")
    var priceLowLandingAdd: Double,
    @SerializedName("priceLowLandingMulti")
    var priceLowLandingMulti: Double,
    @SerializedName("priceTintedAdd")
    var priceTintedAdd: Double,
    @SerializedName("priceTintedMulti")
    var priceTintedMulti: Double,
    @SerializedName("priceReceiptAdd")
    var priceReceiptAdd: Double,
    @SerializedName("priceReceiptMulti")
    var priceReceiptMulti: Double,
    @SerializedName("priceConditionerAdd")
    var priceConditionerAdd: Double,
    @SerializedName("priceConditionerMulti")
    var priceConditionerMulti: Double,
    @SerializedName("priceTerminalAdd")
    var priceTerminalAdd: Double,
    @SerializedName("priceTerminalMulti")
    var priceTerminalMulti: Double,
    @SerializedName("priceAnimalsAdd")
    var priceAnimalsAdd: Double,
    @SerializedName("priceAnimalsMulti")
    var priceAnimalsMulti: Double,
    @SerializedName("priceChildSeatAdd")
    var priceChildSeatAdd: Double,
    @SerializedName("priceChildSeatMulti")
    var priceChildSeatMulti: Double
) : Serializable {
    companion object {
        /**
         * Java serialization checks this value against the one stored with a serialized instance,
         * so changing it makes older serialized copies unreadable.
         */
        private const val serialVersionUID = 7L
    }
}
