/*
 * Predicate over orders that accepts only the order whose id equals the order id carried by the
 * order-canceled notification.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledEvent
import sylatro.ua.fasttaxidriver.model.Order

private class OrderCanceledOrderFilter internal constructor(private val event: OrderCanceledEvent) :
    (Order) -> Boolean {

    override fun invoke(order: Order): Boolean {
        return order.id == event.orderId
    }
}
