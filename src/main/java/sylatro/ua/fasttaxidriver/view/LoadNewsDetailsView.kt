/*
 * Delivers the news details response event on success, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetNewsDetailsResponseEvent

interface LoadNewsDetailsView {

    fun onLoadNewsDetailsSuccess(event: GetNewsDetailsResponseEvent)
    fun onLoadNewsDetailsFailed()
}
