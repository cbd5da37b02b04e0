/*
 * Command string plus a nullable NotificationData payload, read from the JSON keys "command" and
 * "data".
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

data class NotificationEvent (
    @SerializedName("command")
    var command: String? = null,
    @SerializedName("data")
    var data: NotificationData?
){

}
