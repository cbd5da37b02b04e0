package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.OrderDetails

/**
 * OrderDetails is null when the reply lacks the details payload.
 */
class OrderDetailsResponseEvent(val orderDetails: OrderDetails?) {

}
