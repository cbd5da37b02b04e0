/*
 * Success receives a SetClientBalanceResponseEvent together with a separate Int amount, and
 * failure receives nothing.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.SetClientBalanceResponseEvent

interface SetClientBalanceView {
    fun onSetClientBalanceSuccess(event: SetClientBalanceResponseEvent, amount: Int)

    fun onSetClientBalanceFailed()
}
