/*
 * Describes one sector's queue: the sector id and a count, plus an optional position and sector
 * name that default to null.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Queue(
        @SerializedName("sectorId")
        var sectorId: Int,
        @SerializedName("count")
        var count: Int,
        @SerializedName("position")
        var position: Int? = null,
        @SerializedName("sectorName")
        var sectorName: String? = null
) : Serializable
