/*
 * Carries the recalculation results of a trip: distance, duration, amount and track text, each
 * nullable because any may be missing from JSON.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Recalculation(
        @SerializedName("totalKmIn")
        var totalKmIn: Double?,
        @SerializedName("tripTime")
        var tripTime: Long?,
        @SerializedName("amount")
        var amount: Double?,
        @SerializedName("track")
        var track: String?
) : Serializable
