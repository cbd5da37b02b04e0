/*
 * Holds one driver action record that Gson fills from JSON. Each property is bound through
 * @SerializedName to the key of the same name, and Serializable lets an instance be written with
 * Java serialization.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key absent from the JSON leaves null, and flags such as
 * isEveryday are Int values, not Boolean.
 */
data class DriverAction(
    @SerializedName("endDt")var endDt: String?,
    @SerializedName("timeFrom")var timeFrom: String?,
    @SerializedName("timeTo")var timeTo: String?,
    @SerializedName("ordersCount")var ordersCount: Int?,
    @SerializedName("carTypes")var carTypes: String?,
    @SerializedName("sectors")var sectors: String?,
    @SerializedName("isEveryday")var isEveryday: Int?,
    @SerializedName("reward")var reward: Int?,
    @SerializedName("priority")var priority: Int?,
    @SerializedName("priorityHours")var priorityHours: Int?,
    @SerializedName("progress")var progress: Int?,
    @SerializedName("rewardType")var rewardType: Int?
) : Serializable
