/*
 * Holds a server address and WebSocket port from JSON and renders them as a driver WebSocket URL.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServerEndPoint(
    @SerializedName("address") var address: String?,
    @SerializedName("ws_port") var port: String)
    : Serializable {
    companion object {
        /**
         * Pins the serialization version rather than letting the JVM compute it.
         */
        private const val serialVersionUID = 21L
    }

    override fun toString(): String {
        return "ws://$address:$port/ws/driver"
    }
}
