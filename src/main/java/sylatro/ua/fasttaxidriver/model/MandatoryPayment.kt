package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike most sibling models here, this class does not implement Serializable.
 */
data class MandatoryPayment(
    @SerializedName("type")
    var type: String,
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("percent")
    var percent: Double,
    @SerializedName("day")
    var day: Int,
    @SerializedName("time")
    var time: String
)
