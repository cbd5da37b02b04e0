/*
 * An empty class that carries no position data of its own.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class UpdatePositionEvent
