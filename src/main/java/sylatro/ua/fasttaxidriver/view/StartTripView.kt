/*
 * Success receives a StartTripResponseEvent, and the failure callback takes no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent

interface StartTripView {
    fun onStartTripSuccess(event: StartTripResponseEvent)
    fun onStartTripFailed()
}
