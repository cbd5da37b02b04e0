/*
 * A class with no fields that is not a data class, so instances compare by identity.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class EconomyBatteryEvent
