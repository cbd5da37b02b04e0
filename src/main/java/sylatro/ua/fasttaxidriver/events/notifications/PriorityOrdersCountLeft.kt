/*
 * Both fields are nullable, so receivers must handle a missing count or a missing time string.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class PriorityOrdersCountLeft (
        val ordersCount: Int?,
        val availToTime: String?
)
