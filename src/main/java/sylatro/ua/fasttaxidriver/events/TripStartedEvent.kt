/*
 * Holds one order id, an Int fixed at construction, and nothing else.
 */
package sylatro.ua.fasttaxidriver.events

class TripStartedEvent(val orderId: Int)
