package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Sector

/**
 * Stores the sectors list as given; it may be empty or null.
 */
class GetSectorsResponseEvent(val sectors: ArrayList<Sector>?)
