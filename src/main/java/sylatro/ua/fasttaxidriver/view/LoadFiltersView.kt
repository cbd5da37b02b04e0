/*
 * Delivers the loaded filters response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetFiltersResponseEvent

interface LoadFiltersView {

    fun onLoadFiltersSuccess(event: GetFiltersResponseEvent)
    fun onLoadFiltersFailed()
}
