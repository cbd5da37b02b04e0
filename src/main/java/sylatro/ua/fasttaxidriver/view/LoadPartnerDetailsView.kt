/*
 * Delivers the partner details response event on success, or makes a bare failure call with no
 * data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetPartnerDetailsResponseEvent

interface LoadPartnerDetailsView {

    fun onLoadPartnerDetailsSuccess(event: GetPartnerDetailsResponseEvent)
    fun onLoadPartnerDetailsFailed()
}
