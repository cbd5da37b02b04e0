/*
 * Delivers the cars list response event, or makes a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetCarsResponseEvent

interface CarsListView {

    fun onCarsListSuccess(event: GetCarsResponseEvent)
    fun onCarsListFailed()
}
