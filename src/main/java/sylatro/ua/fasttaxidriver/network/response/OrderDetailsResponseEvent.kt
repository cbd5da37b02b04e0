package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.OrderDetails

/**
 * OrderDetails is non-null, so a missing details payload cannot be wrapped here.
 */
class OrderDetailsResponseEvent(val orderDetails: OrderDetails) {

}
