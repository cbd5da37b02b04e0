/*
 * Carries one read-only Int, autoRemoveTime, fixed at construction; its unit is not stated.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class AutoRemoveQueueEvent(
        val autoRemoveTime : Int
)
