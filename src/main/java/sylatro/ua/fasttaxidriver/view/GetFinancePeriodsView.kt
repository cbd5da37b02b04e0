/*
 * Delivers the finance periods response event on success, or makes a bare failure call with no
 * data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetFinancePeriodsResponseEvent

interface GetFinancePeriodsView {

    fun onGetFinancePeriodsSuccess(event: GetFinancePeriodsResponseEvent)
    fun onGetFinancePeriodsFailed()
}
