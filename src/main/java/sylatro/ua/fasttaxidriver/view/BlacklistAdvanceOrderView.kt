/*
 * A success-only callback for the advance-order blacklist reply; no failure method is declared.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.BlacklistAdvanceOrderResponseEvent

interface BlacklistAdvanceOrderView {

    fun onBlacklistAdvanceOrderSuccess(event: BlacklistAdvanceOrderResponseEvent)
}
