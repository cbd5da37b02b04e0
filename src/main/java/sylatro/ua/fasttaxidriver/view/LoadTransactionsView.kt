/*
 * Delivers the loaded transactions response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetTransactionsResponseEvent

interface LoadTransactionsView {

    fun onLoadTransactionsSuccess(event: GetTransactionsResponseEvent)
    fun onLoadTransactionsFailed()
}
