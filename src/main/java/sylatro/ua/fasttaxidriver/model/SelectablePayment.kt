package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, so Java serialization can write it as part of a NotificationData.
 */
data class SelectablePayment (
    @SerializedName("id") var id: Int,
    @SerializedName("type") var type: String,
    @SerializedName("amount") var amount: Double) : Serializable
