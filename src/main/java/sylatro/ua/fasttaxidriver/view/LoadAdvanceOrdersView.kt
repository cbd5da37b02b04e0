/*
 * A success-only callback for loaded advance orders; no failure method is declared.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.LoadAdvanceOrdersResponseEvent

interface LoadAdvanceOrdersView {

    fun onLoadAdvanceOrdersSuccess(event: LoadAdvanceOrdersResponseEvent)
}
