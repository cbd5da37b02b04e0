/*
 * Callback pair: success receives a QueueAddResponseEvent, and failure receives nothing.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.QueueAddResponseEvent

interface QueueAddView {
    fun onQueueAddSuccess(event: QueueAddResponseEvent)

    fun onQueueAddFailed()
}
