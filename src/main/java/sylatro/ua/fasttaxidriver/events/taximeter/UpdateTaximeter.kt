/*
 * A snapshot where distance, time and price are always present, while the order id and the three
 * rates may each be null.
 */
package sylatro.ua.fasttaxidriver.events.taximeter

class UpdateTaximeter(val orderId: Int?,
                      val distance: Double,
                      val time: Int,
                      val price: Double,
                      val priceMin: Double?,
                      val pricePerKm: Double?,
                      val pricePerMin: Double?)
