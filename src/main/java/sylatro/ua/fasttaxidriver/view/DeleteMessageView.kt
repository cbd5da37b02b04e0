/*
 * Reports the message deletion outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.DeleteMessageResponseEvent

interface DeleteMessageView {

    fun onDeleteMessageSuccess(event: DeleteMessageResponseEvent)
    fun onDeleteMessageFailed()
}
