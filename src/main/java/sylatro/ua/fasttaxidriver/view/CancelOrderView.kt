/*
 * Reports the order cancellation outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.CancelOrderResponseEvent

interface CancelOrderView {

    fun onCancelOrderSuccess(event: CancelOrderResponseEvent)
    fun onCancelOrderFailed()
}
