/*
 * Predicate that is true for an order whose id equals the orderId of the given OrderCanceledEvent,
 * usable as an (Order) -> Boolean lambda.
 */
package sylatro.ua.fasttaxidriver.activity

import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledEvent
import sylatro.ua.fasttaxidriver.model.Order

internal class OrderCancelledFilter(private val event: OrderCanceledEvent) : (Order) -> Boolean {
    override fun invoke(order: Order): Boolean {
        return order.id == event.orderId
    }
}
