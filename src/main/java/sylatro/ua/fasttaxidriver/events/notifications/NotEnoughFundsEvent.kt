/*
 * Has no payload, so the class type itself is the whole message.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class NotEnoughFundsEvent
