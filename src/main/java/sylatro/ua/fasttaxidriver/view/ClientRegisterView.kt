/*
 * Reports the client registration outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.ClientRegisterResponseEvent

interface ClientRegisterView {

    fun onClientRegisterSuccess(event: ClientRegisterResponseEvent)
    fun onClientRegisterFailed()
}
