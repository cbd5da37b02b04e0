/*
 * Keeps app-wide mutable state in a single object: settings, socket manager, profile, prices,
 * sectors, orders, problem lists and taximeter flags. Every field is a plain var, so a reader sees
 * whatever value was last assigned. Several nullable fields start as null and must be checked
 * until they are set.
 */
package sylatro.ua.fasttaxidriver.helper

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.model.DriverSettings
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.model.HolidayPrice
import sylatro.ua.fasttaxidriver.model.Interval
import sylatro.ua.fasttaxidriver.model.NetworkStats
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Position
import sylatro.ua.fasttaxidriver.model.Price
import sylatro.ua.fasttaxidriver.model.PriceZone
import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.Profile
import sylatro.ua.fasttaxidriver.model.Sector
import sylatro.ua.fasttaxidriver.model.ServerEndPoint
import sylatro.ua.fasttaxidriver.model.Status
import sylatro.ua.fasttaxidriver.model.Taximeter
import sylatro.ua.fasttaxidriver.model.User
import sylatro.ua.fasttaxidriver.network.SocketManager

object GlobalData {
    /**
     * AddressFormatter compares against this city; while it is null, any non-empty city is added
     * to the address.
     */
    var driverSettings: DriverSettings? = null
    var status: Status? = null
    var socketManager: SocketManager? = null
    var userProfile: Profile? = null
    /**
     * The type is nullable, but the list starts empty, unlike prices or sectors, which start null.
     */
    var positions: ArrayList<Position>? = ArrayList()
    var netWorkStats: NetworkStats? = NetworkStats()
    var prices: ArrayList<Price>? = null
    var currentCarType: Price? = null
    /**
     * Taximeter state is split across these separate flags; nothing here keeps them consistent
     * with each other.
     */
    var isTaximeterNeedRecalculated = false
    var isTaximeterStarted = false
    var isTaximeterStaying = false
    var isTaximeterNeedStopped = false
    var isTaximeterNeedCanceled = false
    var isTaximeterPaused = false
    var additionalWaitTime: Int = 0
    var waitTime: Int = 0
    var user: User? = null
    /**
     * These lists are non-null and start empty, so callers can add to them without a null check.
     */
    var mandatoryIntervals: ArrayList<Interval> = ArrayList()
    var freeIntervals: ArrayList<Interval> = ArrayList()
    var sectors: ArrayList<Sector>? = null
    var isLicenseValid = true
    var blocksWorkList: ArrayList<Problem> = ArrayList()
    var interferesWorkList: ArrayList<Problem> = ArrayList()
    var informationList: ArrayList<Problem> = ArrayList()
    var filters: ArrayList<Filter>? = ArrayList()
    var isOrientationChanged: Boolean = false
    var newMessagesCount: Int = 0
    var taximeter: Taximeter? = null
    var isMessageFragment: Boolean = false
    var isClientMessageFragment: Boolean = false
    var currentOrders: ArrayList<Order> = ArrayList()
    var holidayPrices: ArrayList<HolidayPrice>? = null
    var priceZones: ArrayList<PriceZone>? = null
    var appSettings: AppSettings? = null
    var isActivityLoaded: Boolean = false

    /**
     * As a const val it is inlined at each use and cannot be changed at run time.
     */
    const val socketTimeout: Long = 30

    var serverEndPoint: ServerEndPoint? = null
}
