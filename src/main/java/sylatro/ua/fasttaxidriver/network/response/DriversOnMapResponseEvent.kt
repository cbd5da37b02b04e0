package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.DriverOnMap

/**
 * Stores the given list itself; an empty list is allowed, null is not.
 */
class DriversOnMapResponseEvent(val driversOnMap: ArrayList<DriverOnMap>)
