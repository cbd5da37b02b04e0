/*
 * An empty class, so only its type reaches the receiver.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OrderReloadEvent
