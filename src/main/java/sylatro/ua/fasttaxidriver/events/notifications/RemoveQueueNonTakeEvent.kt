/*
 * Holds one read-only, non-null Int, ordersCount, with no lower bound enforced.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class RemoveQueueNonTakeEvent(
    val ordersCount: Int
)
