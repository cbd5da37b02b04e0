/*
 * Holds one queue detail entry from JSON: call number, status id, a timestamp string in dt and an
 * info code.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QueueDetails(
        @SerializedName("call")
        var call: Int,
        @SerializedName("statusId")
        var statusId: Int,
        @SerializedName("dt")
        var dt: String,
        @SerializedName("info")
        var info: Int
) : Serializable
