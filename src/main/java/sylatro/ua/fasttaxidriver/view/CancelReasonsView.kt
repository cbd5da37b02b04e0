/*
 * Delivers the loaded cancel reasons as a response event, or makes a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.CancelReasonsResponseEvent

interface CancelReasonsView {

    fun onCancelReasonsSuccess(event: CancelReasonsResponseEvent)
    fun onCancelReasonsFailed()
}
