/*
 * Holds read-only penalty text and a Double amount, both required and non-null.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class PenaltyCancelEvent(
        val penaltyText : String,
        val penaltyAmount : Double
)
