package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.DriverOnMap

/**
 * Stores the given list itself; it may be empty or null.
 */
class DriversOnMapResponseEvent(val driversOnMap: ArrayList<DriverOnMap>?)
