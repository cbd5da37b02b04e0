/*
 * Success receives a SetPaymentTypeResponseEvent, and the failure callback carries no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.SetPaymentTypeResponseEvent

interface SetPaymentView {
    fun onSetPaymentSuccess(event: SetPaymentTypeResponseEvent)
    fun onSetPaymentFailed()
}
