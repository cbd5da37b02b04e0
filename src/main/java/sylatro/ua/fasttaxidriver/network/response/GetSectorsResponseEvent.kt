package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Sector

/**
 * Stores the sectors list as given; empty is allowed, null is rejected.
 */
class GetSectorsResponseEvent(val sectors: ArrayList<Sector>)
