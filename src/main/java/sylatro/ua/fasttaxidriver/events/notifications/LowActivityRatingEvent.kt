/*
 * Has no fields, and as a plain class its equals and hashCode are based on identity.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class LowActivityRatingEvent
