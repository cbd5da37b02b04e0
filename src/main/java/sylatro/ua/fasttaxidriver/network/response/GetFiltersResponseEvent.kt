package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Filter

/**
 * Stores the filters list by reference; it may be empty or null.
 */
class GetFiltersResponseEvent(val filtersList: ArrayList<Filter>?)
