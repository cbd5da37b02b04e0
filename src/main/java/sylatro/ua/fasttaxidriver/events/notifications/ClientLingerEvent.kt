/*
 * Wraps one read-only Int, interval; nothing here checks its sign or unit.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class ClientLingerEvent(val interval : Int)
