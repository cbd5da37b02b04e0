/*
 * Success passes a MessageOperatorResponseEvent to the implementer, and the failure callback takes
 * no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent

interface SendMessageOperatorView {
    fun onSendMessageOperatorSuccess(event: MessageOperatorResponseEvent)

    fun onSendMessageOperatorFailed()
}
