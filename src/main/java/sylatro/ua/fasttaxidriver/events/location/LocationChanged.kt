package sylatro.ua.fasttaxidriver.events.location

/**
 * Posted for each accepted fix; distance is in metres from the previous accepted fix.
 */
class LocationChanged(val latitude: Double, val longitude: Double, val distance: Double)
