/*
 * Success passes a MessageClientResponseEvent to the implementer, and the failure callback takes
 * no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.MessageClientResponseEvent

interface SendMessageClientView {
    fun onSendMessageClientSuccess(event: MessageClientResponseEvent)

    fun onSendMessageClientFailed()
}
