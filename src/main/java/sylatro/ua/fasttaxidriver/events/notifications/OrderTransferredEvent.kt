/*
 * Carries one read-only Int, orderId, fixed when the object is constructed.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OrderTransferredEvent (val orderId : Int)
