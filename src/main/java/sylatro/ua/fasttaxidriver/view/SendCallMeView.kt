/*
 * Success receives a CallMeResponseEvent, and the failure callback carries no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.CallMeResponseEvent

interface SendCallMeView {
    fun onSendCallMeSuccess(event: CallMeResponseEvent)

    fun onSendCallMeFailed()
}
