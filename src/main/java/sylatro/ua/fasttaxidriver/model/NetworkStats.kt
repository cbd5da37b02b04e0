/*
 * Mutable connectivity status, where every field defaults to false or an empty string.
 */
package sylatro.ua.fasttaxidriver.model

data class NetworkStats(
    var isEnabled: Boolean = false,
    var networkType: String = "",
    var ping: String = "",
    var isHaveInternet: Boolean = false,
    var isConnectToServer: Boolean = false
)
