/*
 * Reports the free ride finish outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.FreeRideFinishResponseEvent

interface FreeRideFinishView {

    fun onFinishSuccess(event: FreeRideFinishResponseEvent)
    fun onFinishFailed()
}
