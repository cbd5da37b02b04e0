/*
 * Has the same single ordersCount field as RemoveQueueNonTakeEvent and differs only in type.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class RemoveQueueRejectEvent(
        val ordersCount: Int
)
