/*
 * Holds one mutable Boolean, enabled, set at construction and changeable later.
 */
package sylatro.ua.fasttaxidriver.events.location

class ProviderStateChanged(var enabled: Boolean)
