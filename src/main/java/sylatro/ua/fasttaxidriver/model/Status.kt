/*
 * Gson-mapped status whose id may be null; the lock time defaults to an empty string.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Status(
    @SerializedName("status_id")
    var statusId: Int?,
    @SerializedName("locked_by_dt")
    var lockedByTime: String? = ""
) : Serializable
