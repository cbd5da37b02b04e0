/*
 * Predicate that is true for an order whose id equals the orderId of the given
 * OrderTransferredEvent, usable as an (Order) -> Boolean lambda.
 */
package sylatro.ua.fasttaxidriver.activity

import sylatro.ua.fasttaxidriver.events.notifications.OrderTransferredEvent
import sylatro.ua.fasttaxidriver.model.Order

internal class OrderTransferredFilter(private val event: OrderTransferredEvent) : (Order) -> Boolean {
    override fun invoke(order: Order): Boolean {
        return order.id == event.orderId
    }
}
