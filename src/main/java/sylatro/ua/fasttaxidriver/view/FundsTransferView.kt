/*
 * Reports the funds transfer outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.FundsTransferResponseEvent

interface FundsTransferView {

    fun onTransferSuccess(event: FundsTransferResponseEvent)
    fun onTransferFailed()
}
