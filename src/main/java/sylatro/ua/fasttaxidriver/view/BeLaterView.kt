/*
 * Reports the be-later request outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.BeLaterResponseEvent

interface BeLaterView {

    fun onBeLaterSuccess(event: BeLaterResponseEvent)
    fun onBeLaterFailed()
}
