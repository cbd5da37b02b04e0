package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.DriverSettings
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.model.HolidayPrice
import sylatro.ua.fasttaxidriver.model.Interval
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Price
import sylatro.ua.fasttaxidriver.model.ServicePrices

/**
 * Each of the eight parts is null when the reply lacks it. mandatoryIntervals and freeIntervals
 * share one type, so swapping them at a call site still compiles.
 */
class GetSettingsResponseEvent(val settings: DriverSettings?,
                               val prices: ArrayList<Price>?,
                               val servicePrices: ServicePrices?,
                               val holidayPrices: ArrayList<HolidayPrice>?,
                               val mandatoryIntervals: ArrayList<Interval>?,
                               val freeIntervals: ArrayList<Interval>?,
                               val order: Order?,
                               val filters: ArrayList<Filter>?)
