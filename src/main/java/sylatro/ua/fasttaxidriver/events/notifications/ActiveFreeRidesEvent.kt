/*
 * Holds a reassignable ArrayList of integer order ids, which receivers can also change in place.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class ActiveFreeRidesEvent(var orderIds : ArrayList<Int>)
