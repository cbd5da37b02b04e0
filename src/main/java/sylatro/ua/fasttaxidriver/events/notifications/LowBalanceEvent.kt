/*
 * An empty class with no constructor parameters, so only its type carries meaning.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class LowBalanceEvent
