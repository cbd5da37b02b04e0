/*
 * Callback pair in which neither the success nor the failure call carries any data.
 */
package sylatro.ua.fasttaxidriver.view

interface QueueRemoveAllView {
    fun onQueueRemoveAllSuccess()

    fun onQueueRemoveAllFailed()
}
