/*
 * minutes and ordersCount are nullable Ints, so either one may be absent.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class SetPriorityEvent(
        val minutes: Int?,
        val ordersCount: Int?
)
