/*
 * Delivers the loaded categories response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetCategoriesResponseEvent

interface LoadCategoriesView {

    fun onLoadCategoriesSuccess(event: GetCategoriesResponseEvent)
    fun onLoadCategoriesFailed()
}
