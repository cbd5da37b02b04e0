package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

/**
 * Not Serializable, so Java serialization cannot write it as is.
 */
data class SelectablePayment (
    @SerializedName("id") var id: Int,
    @SerializedName("type") var type: String,
    @SerializedName("amount") var amount: Double)
