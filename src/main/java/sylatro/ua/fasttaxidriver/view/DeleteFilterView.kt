/*
 * Reports the filter deletion outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.DeleteFilterResponseEvent

interface DeleteFilterView {

    fun onDeleteFiltersSuccess(event: DeleteFilterResponseEvent)
    fun onDeleteFiltersFailed()
}
