/*
 * Success passes a MessageDriverResponseEvent to the implementer, and the failure callback takes
 * no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.MessageDriverResponseEvent

interface SendMessageDriverView {
    fun onSendMessageDriverSuccess(event: MessageDriverResponseEvent)

    fun onSendMessageDriverFailed()
}
