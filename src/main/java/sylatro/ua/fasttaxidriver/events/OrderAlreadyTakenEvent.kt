/*
 * Declares an empty class; instances carry no order id or other data.
 */
package sylatro.ua.fasttaxidriver.events

class OrderAlreadyTakenEvent
