/*
 * Holds two read-only Doubles, amount and left, with no relation between them enforced.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OrderCompletedCompensationEvent(
        val amount : Double,
        val left : Double
)
