/*
 * An empty class that carries no error details or codes.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OnlinePaymentFailedEvent
