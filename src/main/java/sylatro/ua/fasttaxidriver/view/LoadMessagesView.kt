/*
 * Delivers the loaded messages response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetMessagesResponseEvent

interface LoadMessagesView {

    fun onLoadMessagesSuccess(event: GetMessagesResponseEvent)
    fun onLoadMessagesFailed()
}
