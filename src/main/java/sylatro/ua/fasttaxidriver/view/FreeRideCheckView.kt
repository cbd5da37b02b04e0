/*
 * Reports the free ride check outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.FreeRideCheckResponseEvent

interface FreeRideCheckView {

    fun onCheckSuccess(event: FreeRideCheckResponseEvent)
    fun onCheckFailed()
}
