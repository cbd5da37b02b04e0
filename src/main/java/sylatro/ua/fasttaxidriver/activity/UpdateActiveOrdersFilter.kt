/*
 * Predicate that is true for an order whose id equals the given orderId; a null orderId makes it
 * match no order.
 */
package sylatro.ua.fasttaxidriver.activity

import sylatro.ua.fasttaxidriver.model.Order

internal class UpdateActiveOrdersFilter(private val orderId: Int?) : (Order) -> Boolean {
    override fun invoke(order: Order): Boolean {
        val currentOrderId = order.id
        return orderId != null && currentOrderId == orderId
    }
}
