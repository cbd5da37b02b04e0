/*
 * A class with no fields that signals by its type alone.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class PriorityTimeoutEvent
