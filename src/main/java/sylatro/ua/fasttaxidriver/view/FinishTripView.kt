/*
 * Reports the trip finish outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.FinishTripResponseEvent

interface FinishTripView {

    fun onFinishTripSuccess(event: FinishTripResponseEvent)
    fun onFinishTripFailed()
}
