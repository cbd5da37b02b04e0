/*
 * Reports the pause request outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.PauseResponseEvent

interface PauseView {

    fun onPauseSuccess(event: PauseResponseEvent)
    fun onPauseFailed()
}
