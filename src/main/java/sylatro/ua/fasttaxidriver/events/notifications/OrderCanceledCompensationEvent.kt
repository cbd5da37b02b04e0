/*
 * Carries a read-only Double amount; no rounding or sign check is applied.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class OrderCanceledCompensationEvent(
        val amount : Double
)
