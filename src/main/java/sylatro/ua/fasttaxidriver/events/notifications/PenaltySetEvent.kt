/*
 * Has the same fields as PenaltyCancelEvent, so only the class type distinguishes the two.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class PenaltySetEvent(
        val penaltyText : String,
        val penaltyAmount : Double
)
