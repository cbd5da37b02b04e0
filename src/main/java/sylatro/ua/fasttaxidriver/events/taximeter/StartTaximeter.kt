/*
 * Holds only an order id, which, unlike the cancel event's, may be null.
 */
package sylatro.ua.fasttaxidriver.events.taximeter

class StartTaximeter(val orderId: Int?)
