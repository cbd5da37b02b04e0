/*
 * Reports the recalculation outcome: a RecalculateResponseEvent on success, a bare failure call
 * otherwise.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.RecalculateResponseEvent

interface CalculateOrderView {

    fun onRecalculateSuccess(event: RecalculateResponseEvent)
    fun onRecalculateFailed()
}
