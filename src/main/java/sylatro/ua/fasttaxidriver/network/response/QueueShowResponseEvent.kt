package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.QueueDetails

/**
 * queue and sectorId may be null, so readers must handle a missing list or sector.
 */
class QueueShowResponseEvent(val queue: ArrayList<QueueDetails>?, val sectorId: Int?) {

}
