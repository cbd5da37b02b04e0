/*
 * Delivers the loaded orders directly as an ArrayList of Order, or signals failure.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.model.Order

interface CurrentOrdersView {

    fun onLoadOrdersSuccess(orders: ArrayList<Order>)
    fun onLoadOrdersFailed()
}
