/*
 * Success gets a nullable SearchResult list, so implementers must handle null; failure gets
 * nothing.
 */
package sylatro.ua.fasttaxidriver.view

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.SearchResult

interface SearchAddressObjectView {
    fun onSearchSuccess(searchResults: ArrayList<SearchResult>?)

    fun onSearchFailed()
}
