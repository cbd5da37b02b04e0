/*
 * Delivers the payment types response event, or makes a bare failure call with no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetPaymentTypesResponseEvent

interface GetPaymentsView {

    fun onGetPaymentsSuccess(event: GetPaymentTypesResponseEvent)
    fun onGetPaymentsFailed()
}
