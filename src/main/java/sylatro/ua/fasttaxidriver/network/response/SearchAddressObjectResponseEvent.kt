/*
 * Holds a nullable list of SearchResult; null and empty lists must be handled separately.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.SearchResult

class SearchAddressObjectResponseEvent(val searchResults: ArrayList<SearchResult>?) {

}
