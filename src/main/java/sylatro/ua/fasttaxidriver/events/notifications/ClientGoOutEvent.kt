/*
 * Has no fields, so each instance holds exactly the same information as any other.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class ClientGoOutEvent
