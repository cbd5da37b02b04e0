/*
 * Two no-argument callbacks, one for success and one for failure, with no payload.
 */
package sylatro.ua.fasttaxidriver.view

interface QueueRemoveView {
    fun onQueueRemoveSuccess()

    fun onQueueRemoveFailed()
}
