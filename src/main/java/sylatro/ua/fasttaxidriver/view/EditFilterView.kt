/*
 * Reports the filter edit outcome: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.EditFilterResponseEvent

interface EditFilterView {

    fun onEditFiltersSuccess(event: EditFilterResponseEvent)
    fun onEditFiltersFailed()
}
