/*
 * Message record filled by Gson from JSON, where the key "dt" maps to the property date.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor.
 */
data class Message (
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("dt")
    var date: String? = null,
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("orderId")
    var orderId: Int? = null
): Serializable {

}
