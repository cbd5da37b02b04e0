/*
 * Same shape as ActiveFreeRidesEvent: a reassignable, mutable list of integer order ids.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class ActiveOrdersEvent(var orderIds : ArrayList<Int>)
