/*
 * A class with no payload, so receivers tell it apart only by its type.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class AutoUnsetPaymentTypeEvent
