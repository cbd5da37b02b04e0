/*
 * A success-only callback for loaded reserved orders; no failure method is declared.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent

interface LoadReservedOrdersView {

    fun onLoadReservedOrdersSuccess(event: LoadReservedOrdersResponseEvent)
}
