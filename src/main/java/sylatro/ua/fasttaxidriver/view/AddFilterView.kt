/*
 * Reports the add-filter outcome: the response event on success, nothing on failure.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.AddFilterResponseEvent

interface AddFilterView {

    fun onAddFiltersSuccess(event: AddFilterResponseEvent)
    fun onAddFiltersFailed()
}
