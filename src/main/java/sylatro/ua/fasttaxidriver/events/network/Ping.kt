/*
 * Holds one immutable Long named time, which nothing here converts or checks.
 */
package sylatro.ua.fasttaxidriver.events.network

class Ping(val time: Long)
