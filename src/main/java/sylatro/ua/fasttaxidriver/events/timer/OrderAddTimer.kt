/*
 * Wraps a single integer time value and holds no other state.
 */
package sylatro.ua.fasttaxidriver.events.timer

class OrderAddTimer(val time: Int)
