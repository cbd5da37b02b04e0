/*
 * Predicate over orders that accepts only the order whose id equals the order id carried by the
 * taximeter cancel event.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.events.taximeter.CancelTaximeter
import sylatro.ua.fasttaxidriver.model.Order

private class CancelTaximeterOrderFilter internal constructor(private val taximeter: CancelTaximeter)
    : (Order) -> Boolean {

    override fun invoke(order: Order): Boolean {
        return order.id == taximeter.orderId
    }
}
