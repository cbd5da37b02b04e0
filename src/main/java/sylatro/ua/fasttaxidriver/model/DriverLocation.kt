package sylatro.ua.fasttaxidriver.model

/**
 * One accepted fix. Speed is in km/h and time is elapsedRealtime in ms; provider and satellite
 * state are updated in place by the location listeners.
 */
class DriverLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val accuracy: Float,
    val speed: Float,
    val isSpeedAccurate: Boolean,
    val bearing: Float,
    val provider: String?,
    var enabled: Boolean,
    val distance: Double,
    var gotFix: Boolean,
    var viewSatellites: Int,
    var usedSatellites: Int,
    val time: Long
)
