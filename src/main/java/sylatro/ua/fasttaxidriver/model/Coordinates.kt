package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

/**
 * One polygon point in degrees. Mutable, as the point-in-polygon test shifts lng in place.
 */
class Coordinates(var lat: Double, var lng: Double) : Serializable
