package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable like its sibling models, so a NotificationData that holds it can be written.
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
) : Serializable
