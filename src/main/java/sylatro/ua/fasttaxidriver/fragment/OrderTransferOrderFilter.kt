/*
 * Predicate over orders that accepts only the order whose id equals the order id carried by the
 * order-transferred notification.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.events.notifications.OrderTransferredEvent
import sylatro.ua.fasttaxidriver.model.Order

private class OrderTransferOrderFilter internal constructor(private val event: OrderTransferredEvent) :
    (Order) -> Boolean {

    override fun invoke(order: Order): Boolean {
        return order.id == event.orderId
    }
}
