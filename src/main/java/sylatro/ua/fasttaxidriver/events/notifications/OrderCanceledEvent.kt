/*
 * Holds three read-only Ints, orderId, code and type, each set once at construction.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OrderCanceledEvent(
        val orderId : Int,
        val code : Int,
        val type : Int
)
