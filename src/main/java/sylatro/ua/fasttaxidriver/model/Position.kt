/*
 * Pairs two integers decoded from JSON by Gson, neither of them nullable.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The snake_case JSON key sector_id is mapped to sectorId.
 */
data class Position(
    @SerializedName("sector_id") var sectorId: Int,
    @SerializedName("position") var position: Int
) : Serializable
