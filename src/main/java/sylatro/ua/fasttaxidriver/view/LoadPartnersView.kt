/*
 * Delivers the partners list response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetPartnersResponseEvent

interface LoadPartnersView {

    fun onLoadPartnersSuccess(event: GetPartnersResponseEvent)
    fun onLoadPartnersFailed()
}
