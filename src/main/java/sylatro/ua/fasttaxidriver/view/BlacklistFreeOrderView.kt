/*
 * A success-only callback for the free-order blacklist reply; no failure method is declared.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.BlacklistFreeOrderResponseEvent

interface BlacklistFreeOrderView {

    fun onBlacklistFreeOrderSuccess(event: BlacklistFreeOrderResponseEvent)
}
