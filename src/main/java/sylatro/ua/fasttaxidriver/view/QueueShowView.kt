/*
 * Success gets a sector id plus an ArrayList of QueueDetails, and failure gets nothing.
 */
package sylatro.ua.fasttaxidriver.view

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.QueueDetails

interface QueueShowView {
    fun onQueueShowSuccess(sectorId: Int, drivers: ArrayList<QueueDetails>)
    fun onQueueShowFailed()
}
