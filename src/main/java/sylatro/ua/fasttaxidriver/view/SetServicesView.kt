/*
 * Success receives a ChangeServicesResponseEvent, and the failure callback carries no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.ChangeServicesResponseEvent

interface SetServicesView {
    fun onSetServicesSuccess(event: ChangeServicesResponseEvent)

    fun onSetServicesFailed()
}
