/*
 * A class with no fields; any two instances are unequal because equality is identity.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class NotAcceptedOrderEvent
