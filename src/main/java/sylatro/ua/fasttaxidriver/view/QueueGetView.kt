/*
 * Callback pair: success gets an ArrayList of Queue items, and failure gets nothing.
 */
package sylatro.ua.fasttaxidriver.view

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Queue

interface QueueGetView {
    fun onQueueGetSuccess(queue: ArrayList<Queue>)
    fun onQueueGetFailed()
}
