/*
 * Carries a non-null order id and nothing else.
 */
package sylatro.ua.fasttaxidriver.events.taximeter

class CancelTaximeter(val orderId: Int)
