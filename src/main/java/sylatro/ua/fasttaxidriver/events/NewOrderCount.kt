/*
 * Holds two mutable Ints, type and count, with no checks on either.
 */
package sylatro.ua.fasttaxidriver.events

class NewOrderCount(var type: Int, var count: Int)
