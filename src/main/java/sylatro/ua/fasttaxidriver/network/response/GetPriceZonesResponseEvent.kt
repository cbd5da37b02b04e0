/*
 * Stores the price zones list as given; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.PriceZone

class GetPriceZonesResponseEvent(val priceZones: ArrayList<PriceZone>?)
