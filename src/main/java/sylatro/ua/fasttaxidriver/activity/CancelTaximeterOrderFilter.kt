/*
 * Predicate that is true for an order whose id equals the orderId of the given CancelTaximeter
 * event, usable as an (Order) -> Boolean lambda.
 */
package sylatro.ua.fasttaxidriver.activity

import sylatro.ua.fasttaxidriver.events.taximeter.CancelTaximeter
import sylatro.ua.fasttaxidriver.model.Order

internal class CancelTaximeterOrderFilter(private val taximeter: CancelTaximeter) : (Order) -> Boolean {
    override fun invoke(order: Order): Boolean {
        return order.id == taximeter.orderId
    }
}
