/*
 * Single callback that delivers a List of SearchResult; no failure callback is declared.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.model.SearchResult

interface SearchAddressByCoordinatesView{

    fun showResultByCoordinate(result :List<SearchResult>)

}
