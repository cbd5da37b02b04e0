/*
 * Delivers one order's messages as a response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetMessagesForOrderResponseEvent

interface LoadClientMessagesView {

    fun onLoadMessagesSuccess(event: GetMessagesForOrderResponseEvent)
    fun onLoadMessagesFailed()
}
