/*
 * Delivers the last order's phone response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetPhoneLastOrderResponseEvent

interface GetPhoneLastOrderView {

    fun onGetPhoneSuccess(event: GetPhoneLastOrderResponseEvent)
    fun onGetPhoneFailed()
}
