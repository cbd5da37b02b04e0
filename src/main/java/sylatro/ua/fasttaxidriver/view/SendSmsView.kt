/*
 * Success receives a SendSmsResponseEvent, and the failure callback takes no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.SendSmsResponseEvent

interface SendSmsView {
    fun onSendSmsSuccess(event: SendSmsResponseEvent)

    fun onSendSmsFailed()
}
