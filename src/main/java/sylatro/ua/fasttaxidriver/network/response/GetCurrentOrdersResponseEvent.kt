/*
 * Stores the current orders list as given; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Order

class GetCurrentOrdersResponseEvent(val orders: ArrayList<Order>?)
