/*
 * Delivers the earnings response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetEarningResponseEvent

interface GetEarningsView {

    fun onGetEarningsSuccess(event: GetEarningResponseEvent)
    fun onGetEarningsFailed()
}
