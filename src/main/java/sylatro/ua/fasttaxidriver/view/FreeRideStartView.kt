/*
 * Reports the free ride start outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.FreeRideStartResponseEvent

interface FreeRideStartView {

    fun onStartSuccess(event: FreeRideStartResponseEvent)
    fun onStartFailed()
}
