/*
 * Reports order details: the response event on success, a bare failure call otherwise.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.OrderDetailsResponseEvent

interface OrderDetailsView {

    fun onOrderDetailsSuccess(event: OrderDetailsResponseEvent)
    fun onOrderDetailsFailed()
}
