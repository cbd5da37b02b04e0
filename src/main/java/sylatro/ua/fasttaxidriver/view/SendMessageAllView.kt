/*
 * Success passes a MessageAllResponseEvent to the implementer, and failure passes nothing.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.MessageAllResponseEvent

interface SendMessageAllView {
    fun onSendMessageAllSuccess(event: MessageAllResponseEvent)

    fun onSendMessageAllFailed()
}
