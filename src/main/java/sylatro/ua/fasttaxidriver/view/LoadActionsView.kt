/*
 * Delivers the loaded actions response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetActionsResponseEvent

interface LoadActionsView {

    fun onLoadActionsSuccess(event: GetActionsResponseEvent)
    fun onLoadActionsFailed()
}
