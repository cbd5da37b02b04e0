package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Taxi

/**
 * Stores the taxi list by reference; it may be empty or null.
 */
class GetTaxiListResponseEvent(val taxis: ArrayList<Taxi>?)
