/*
 * An empty class that carries no status value of its own.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class UpdateStatusEvent
