/*
 * Holds a name and three prices, all nullable and fixed at construction.
 */
package sylatro.ua.fasttaxidriver.events

class CarTypeChanged(val name: String?, val priceMin: Double?, val pricePerKm: Double?, val pricePerMinute: Double?)
