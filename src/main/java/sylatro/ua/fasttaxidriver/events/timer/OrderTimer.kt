/*
 * Holds one integer time value and nothing else.
 */
package sylatro.ua.fasttaxidriver.events.timer

class OrderTimer(val time: Int)
