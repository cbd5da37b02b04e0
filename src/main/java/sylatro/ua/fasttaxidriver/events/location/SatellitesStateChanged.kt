/*
 * Holds a fix flag and two satellite counts, all mutable and unchecked.
 */
package sylatro.ua.fasttaxidriver.events.location

class SatellitesStateChanged(var gotFix: Boolean, var viewSatellites: Int, var usedSatellites: Int)
