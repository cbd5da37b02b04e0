/*
 * Delivers the drivers-on-map response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.DriversOnMapResponseEvent

interface DriversOnMapView {

    fun onDriversSuccess(event: DriversOnMapResponseEvent)
    fun onDriversFailed()
}
