/*
 * Holds one order's earning record that Gson parses, with each property bound to its JSON key
 * through @SerializedName.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike DriverAction, no property here is declared nullable.
 */
data class Earning(
    @SerializedName("orderId")var orderId: Int,
    @SerializedName("statusId")var statusId: Int,
    @SerializedName("address")var address: String,
    @SerializedName("time")var time: String,
    @SerializedName("distance")var distance: Double,
    @SerializedName("price")var price: Double,
    @SerializedName("commission")var commission: Double
) : Serializable
