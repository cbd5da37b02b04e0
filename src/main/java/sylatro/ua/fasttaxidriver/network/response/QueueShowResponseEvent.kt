package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.QueueDetails

/**
 * sectorId may be null while queue may not, so readers must handle a missing sector.
 */
class QueueShowResponseEvent(val queue: ArrayList<QueueDetails>, val sectorId: Int?) {

}
