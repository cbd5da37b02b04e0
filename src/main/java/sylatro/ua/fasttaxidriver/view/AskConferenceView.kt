/*
 * Reports the conference request outcome: the response event on success, a bare failure call
 * otherwise.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent

interface AskConferenceView {

    fun onAskConferenceSuccess(event: AskConferenceResponseEvent)
    fun onAskConferenceFailed()
}
