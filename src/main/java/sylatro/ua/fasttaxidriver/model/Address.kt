/*
 * Nullable latitude, longitude and place name, kept Java-serializable as one value.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

data class Address(
    val lat: Double?,
    val lon: Double?,
    val name: String?
) : Serializable
