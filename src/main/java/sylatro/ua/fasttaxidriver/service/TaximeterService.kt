/*
 * Runs the trip meter as a foreground service whose shared state lives mostly in GlobalData: the
 * taximeter object, the pause, stay, stop, cancel and recalculation flags that other screens set,
 * and the order and price lists a tariff is copied from. Location events and the one-second tick
 * both arrive on the main thread, so locationChanged only accumulates metres and track points, and
 * the tick turns them into km buckets, stay or travel seconds and a new price. Each tick persists
 * the taximeter through StorageUtil, so a restarted service can rebuild the same trip. onDestroy
 * reads the flags set before the service is stopped to decide how the trip ends.
 */
package sylatro.ua.fasttaxidriver.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.events.ReloadTaximeter
import sylatro.ua.fasttaxidriver.events.location.LocationChanged
import sylatro.ua.fasttaxidriver.events.taximeter.ShowTaximeterResult
import sylatro.ua.fasttaxidriver.events.taximeter.TaximeterStayChanged
import sylatro.ua.fasttaxidriver.events.taximeter.UpdateTaximeter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.location.LocationHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Coordinates
import sylatro.ua.fasttaxidriver.model.Geometry
import sylatro.ua.fasttaxidriver.model.GeometryTemp
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Price
import sylatro.ua.fasttaxidriver.model.Taximeter
import sylatro.ua.fasttaxidriver.model.Track
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Measures the running trip. Started by MainActivity with the extra "orderId" (null for a free
 * ride); it creates GlobalData.taximeter from the order or the chosen Price, or resumes the stored
 * one, then every second adds the distance from LocationChanged and the travel or stay second,
 * recomputes the price, stores the taximeter and posts UpdateTaximeter. When stopped it finishes
 * (isTaximeterNeedStopped: ShowTaximeterResult), cancels (isTaximeterNeedCanceled) or, with
 * neither flag, keeps the taximeter stored as running so that MainActivity resumes it.
 */
class TaximeterService : Service() {

    /**
     * Shared by startForeground and every notify call, so each update replaces the one ongoing
     * notification instead of adding another.
     */
    private val NOTIFICATION_ID = 2
    /**
     * Used both when the channel is created and when each notification is built; on Android O and
     * later the two must match for the notification to appear.
     */
    private val CHANNEL_ID = "my_service"
    /**
     * Main-looper handler: the tick and the MAIN-thread EventBus subscribers run on one thread, so
     * pendingMetres and track are never touched concurrently.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps a repeated or redelivered start command from starting another trip or a second tick
     * chain; onDestroy also skips all saving while it is false.
     */
    private var running = false
    /**
     * Every accepted point of this trip; rewritten to storage on each new point so it survives the
     * process being killed.
     */
    private var track = arrayListOf<Track>()
    // Metres reported by LocationChanged since the last tick
    private var pendingMetres = 0.0

    /**
     * Reschedules itself after each update, so one run counts one second; the chain ends only when
     * onDestroy removes the handler's callbacks.
     */
    private val tick = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Channels exist only from Android O; IMPORTANCE_LOW keeps the per-second notification
        // updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Unregistered in onDestroy; the subscribers below receive nothing before this call.
        EventBus.getDefault().register(this)
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called before the running check, so every start command puts the service in the
        // foreground, even one that starts nothing new.
        startForeground(NOTIFICATION_ID, notification(""))
        if (!running) {
            running = true
            // A missing extra casts to null, which start treats as a free ride.
            start(intent?.extras?.get("orderId") as Int?)
            // The first tick comes one second after start, so no second is counted at once.
            handler.postDelayed(tick, 1000)
        }
        // After the process is killed the system restarts the service with the same intent, so
        // start sees the same orderId and resumes the stored trip.
        return START_REDELIVER_INTENT
    }

    /**
     * Resumes only a stored taximeter still marked running with the same order id; for free rides
     * both ids are null, so a stored running free ride resumes with a null orderId. Any other case
     * resets the flags and builds a new trip.
     */
    private fun start(orderId: Int?) {
        GlobalData.isTaximeterStarted = true
        val stored = StorageUtil.loadTaximeter()
        if (stored?.isStarted == true && stored.order?.id == orderId) {
            GlobalData.taximeter = stored
            track = StorageUtil.loadTrack()
        } else {
            GlobalData.isTaximeterNeedStopped = false
            GlobalData.isTaximeterNeedCanceled = false
            GlobalData.isTaximeterNeedRecalculated = false
            GlobalData.isTaximeterPaused = false
            GlobalData.isTaximeterStaying = false
            track = arrayListOf()
            val lat = LocationService.lastDriverLocation?.latitude
            val lon = LocationService.lastDriverLocation?.longitude
            // The track begins at the last known fix if there is one; otherwise it stays empty
            // until the first LocationChanged.
            if (lat != null && lon != null) track.add(Track(lat, lon))
            StorageUtil.saveTrack(track)
            // Memory first, then stored orders, since GlobalData can be empty after a process
            // restart; an id found in neither falls back to a free ride like a null id.
            val order = GlobalData.currentOrders.firstOrNull { it.id == orderId }
                ?: StorageUtil.loadCurrentOrders().firstOrNull { it.id == orderId }
            val taximeter = order?.let { Taximeter().apply { applyOrder(it) } }
                ?: fromPrice(GlobalData.currentCarType ?: GlobalData.prices?.firstOrNull())
            GlobalData.taximeter = taximeter
            taximeter.isStarted = true
            // Decided once here and read by addDistance and calculatePrice for the whole trip.
            // Example: useOutCityPrices null and isInCity false give true; isInCity null gives
            // false.
            taximeter.isStartedOutCity = taximeter.useOutCityPrices != false && LocationHelper.isInCity == false
            taximeter.startPriceZoneId = LocationHelper.currentPriceZoneId
            // Paid waiting at the pickup address counts as stay time
            taximeter.totalStayTime += GlobalData.waitTime
            // The waiting seconds are also all paid, with no free stay seconds deducted; waitTime
            // is zeroed so a later start cannot count them twice.
            taximeter.paidStayTime += GlobalData.waitTime
            GlobalData.waitTime = 0
            // Priced and stored at once so the screen and storage show the starting price before
            // the first tick.
            taximeter.totalPrice = taximeter.calculatePrice(LocationHelper.isInCity)
            StorageUtil.saveTaximeter(taximeter)
        }
        // Posted for both a resumed and a new trip.
        GlobalData.taximeter?.let { postUpdate(it) }
    }

    /**
     * The recalculation flag is consumed before counting, so from this tick on totalPrice keeps
     * the server's amount and is no longer overwritten by calculatePrice.
     */
    private fun update() {
        val taximeter = GlobalData.taximeter ?: return
        if (!GlobalData.isTaximeterStarted) return
        if (GlobalData.isTaximeterNeedRecalculated) {
            // CalculateOrderFragment has written the server's totals and the route as the track
            GlobalData.isTaximeterNeedRecalculated = false
            taximeter.isRecalculated = true
            track = StorageUtil.loadTrack()
        }
        if (GlobalData.isTaximeterPaused) {
            // Paused seconds add nothing; locationChanged already drops paused events, and this
            // clears any metres left from before the pause.
            pendingMetres = 0.0
        } else {
            // Example: 27 m reported during the last second add 0.027 km to one bucket.
            addDistance(taximeter, pendingMetres / 1000.0)
            pendingMetres = 0.0
            addSecond(taximeter)
        }
        if (!taximeter.isRecalculated) taximeter.totalPrice = taximeter.calculatePrice(LocationHelper.isInCity)
        StorageUtil.saveTaximeter(taximeter)
        postUpdate(taximeter)
    }

    /**
     * Chooses one of three buckets. In the city (null counts as in) or with out-of-city prices
     * off, km go to totalKmIn and pending out km move to totalKmInOutIn; out of the city on a trip
     * started there with no city km yet, to totalKmOut; otherwise to totalKmOutTemp. Example:
     * starting in the city, 3 km driven outside wait in totalKmOutTemp and move to totalKmInOutIn
     * on the first tick back.
     */
    private fun addDistance(taximeter: Taximeter, km: Double) {
        if (taximeter.useOutCityPrices == false || LocationHelper.isInCity != false) {
            // Back in the city: the km driven outside become in-out-in km
            taximeter.totalKmInOutIn = (taximeter.totalKmInOutIn ?: 0.0) + (taximeter.totalKmOutTemp ?: 0.0)
            taximeter.totalKmOutTemp = 0.0
            taximeter.totalKmIn = (taximeter.totalKmIn ?: 0.0) + km
        } else if (taximeter.isStartedOutCity == true && (taximeter.totalKmIn ?: 0.0) == 0.0 && (taximeter.totalKmInOutIn ?: 0.0) == 0.0) {
            taximeter.totalKmOut = (taximeter.totalKmOut ?: 0.0) + km
        } else {
            taximeter.totalKmOutTemp = (taximeter.totalKmOutTemp ?: 0.0) + km
        }
        // The km of this tick are charged at the per-km zone surcharge in force before
        // LocationHelper rechecks the zones.
        taximeter.priceZonesPriceAdd = (taximeter.priceZonesPriceAdd ?: 0.0) + LocationHelper.priceZonePricePerKilometerSurcharge * km
        LocationHelper.checkPriceZonesSurcharge()
    }

    private fun addSecond(taximeter: Taximeter) {
        // With autoStayTime false the driver's manual flag decides; with true or null speed
        // decides. Example: staySpeed 5, speed 3 km/h, travelTime 120 and stayAfterStartTime 60
        // give staying. Since only travel seconds count toward stayAfterStartTime, stops do not
        // advance it.
        val staying = if (taximeter.autoStayTime == false) GlobalData.isTaximeterStaying else {
            // Automatic stay: slower than staySpeed, once the trip has run stayAfterStartTime seconds
            val slow = taximeter.travelTime >= (GlobalData.driverSettings?.stayAfterStartTime ?: 0) &&
                    (LocationService.lastDriverLocation?.speed ?: 0f) < (taximeter.staySpeed ?: 0)
            // The state and TaximeterStayChanged change only on a transition, not every second.
            if (slow != GlobalData.isTaximeterStaying) {
                GlobalData.isTaximeterStaying = slow
                EventBus.getDefault().post(TaximeterStayChanged())
            }
            slow
        }
        // Example: stayAfterSeconds 60 and a 90-second stop give stopStaySeconds 1 to 90 and 30
        // paid seconds; a matching zone transfer's waitTimeIncluded replaces stayAfterSeconds.
        if (staying) {
            taximeter.totalStayTime++
            // The first stayAfterSeconds of each stop (of the whole trip with freeWaitTimeForAllTrip) are free
            taximeter.stopStaySeconds++
            if (taximeter.stopStaySeconds > (taximeter.priceZoneTransfer?.waitTimeIncluded ?: taximeter.stayAfterSeconds ?: 0)) taximeter.paidStayTime++
            taximeter.priceZonesPriceAdd = (taximeter.priceZonesPriceAdd ?: 0.0) + LocationHelper.priceZonePricePerMinuteSurcharge / 60
        } else {
            // Moving resets the free allowance for the next stop, unless freeWaitTimeForAllTrip
            // keeps one count across all stops.
            if (taximeter.freeWaitTimeForAllTrip != true) taximeter.stopStaySeconds = 0
            // Only travel seconds raise travelTotalTime; stay seconds go to totalStayTime, so the
            // two never overlap.
            taximeter.travelTotalTime = (taximeter.travelTotalTime ?: 0L) + 1
        }
    }

    /**
     * Sums all four buckets, including km still pending outside the city; shown on screen and in
     * the final result.
     */
    private fun totalKm(taximeter: Taximeter) = (taximeter.totalKmIn ?: 0.0) + (taximeter.totalKmOut ?: 0.0) +
            (taximeter.totalKmOutTemp ?: 0.0) + (taximeter.totalKmInOutIn ?: 0.0)

    /**
     * The shown minimum fare follows where the trip started, the shown per-km rate where the car
     * is now.
     */
    private fun postUpdate(taximeter: Taximeter) {
        val price = taximeter.totalPrice ?: 0.0
        EventBus.getDefault().post(UpdateTaximeter(
            taximeter.order?.id, totalKm(taximeter), taximeter.totalStayTime, price,
            if (taximeter.isStartedOutCity == true) taximeter.priceMinOut else taximeter.priceMinIn,
            if (taximeter.useOutCityPrices != false && LocationHelper.isInCity == false) taximeter.pricePerKmOut else taximeter.pricePerKmIn,
            taximeter.pricePerMinute
        ))
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification(
            "${TaximeterUtil.getPriceStringDuringTrip(price)} ${GlobalData.driverSettings?.currency ?: ""}"
        ))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationChanged(data: LocationChanged) {
        // Only fixes with a positive distance count, so standing still adds neither metres nor
        // track points; the metres are priced on the next tick, not here.
        if (!GlobalData.isTaximeterStarted || GlobalData.isTaximeterPaused || data.distance <= 0) return
        pendingMetres += data.distance
        track.add(Track(data.latitude, data.longitude))
        StorageUtil.saveTrack(track)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadTaximeter(data: ReloadTaximeter) {
        val taximeter = GlobalData.taximeter ?: return
        // Only the running trip of the same order takes the new tariff; its counted totals stay.
        if (!taximeter.isStarted || taximeter.order?.id != data.data.id) return
        // The server sends the zones as GeoJSON only; parsed as MainActivity.loadLastOrder does
        data.data.priceZones?.forEach { priceZone ->
            val geometry = Gson().fromJson(priceZone.geoJson, GeometryTemp::class.java)
            // GeoJSON positions are [lon, lat], swapped here into Coordinates(lat, lng); only the
            // first ring of the polygon is used.
            priceZone.geometry = Geometry(geometry.type, ArrayList(geometry.coordinates[0].map { Coordinates(it[1], it[0]) }))
        }
        // Replaces the tariff fields; counted km and seconds stay as they are.
        taximeter.applyOrder(data.data)
        val index = GlobalData.currentOrders.indexOfFirst { it.id == data.data.id }
        // An order missing from the list is not added, but the list is saved either way.
        if (index >= 0) GlobalData.currentOrders[index] = data.data
        StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
        // A recalculated total stays as the server set it; only the tariff changes.
        if (!taximeter.isRecalculated) taximeter.totalPrice = taximeter.calculatePrice(LocationHelper.isInCity)
        StorageUtil.saveTaximeter(taximeter)
        postUpdate(taximeter)
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        // Stops the tick first so no update can overwrite what is written below.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        stopForeground(true)
        val taximeter = GlobalData.taximeter
        // A service destroyed before any start command has nothing to save.
        if (running && taximeter != null) {
            if (GlobalData.isTaximeterNeedStopped) {
                // Finished: the server has the price already; the result stays for the trip screens
                taximeter.isStarted = false
                StorageUtil.saveTaximeter(taximeter)
                StorageUtil.saveTrack(track)
                // Clears the flags so the next start does not finish or cancel at once.
                resetFlags()
                // Any waiting counted after the finish is discarded.
                GlobalData.waitTime = 0
                EventBus.getDefault().post(ShowTaximeterResult(
                    taximeter.order?.id, taximeter.order?.clientNum,
                    String.format(Locale.ENGLISH, "%.2f", totalKm(taximeter)),
                    TimeUtil.getTimeString(taximeter.totalStayTime),
                    TaximeterUtil.getPriceStringAfterFinish(taximeter.totalPrice ?: 0.0),
                    taximeter.order?.paymentTypeId ?: 0
                ))
            } else if (GlobalData.isTaximeterNeedCanceled) {
                // Nulled before clearing storage so neither memory nor storage holds the cancelled
                // trip.
                GlobalData.taximeter = null
                StorageUtil.clearTaximeter()
                StorageUtil.clearTrack()
                resetFlags()
            } else {
                // Suspended: stored as running, resumed by MainActivity.setTaximeter
                StorageUtil.saveTaximeter(taximeter)
                // The track is kept with the taximeter so the resumed trip continues the same
                // line.
                StorageUtil.saveTrack(track)
            }
        }
        super.onDestroy()
    }

    /**
     * isTaximeterNeedRecalculated is not reset here; start clears it only when it builds a new
     * trip.
     */
    private fun resetFlags() {
        GlobalData.isTaximeterNeedStopped = false
        GlobalData.isTaximeterNeedCanceled = false
        GlobalData.isTaximeterPaused = false
        GlobalData.isTaximeterStaying = false
    }

    override fun onBind(intent: Intent): IBinder? {
        // A started service only; binding returns null.
        return null
    }

    /**
     * Copies the tariff only; totals, start zone and isStarted are left alone, so reloadTaximeter
     * can reapply it mid-trip.
     */
    private fun Taximeter.applyOrder(o: Order) {
        order = o
        priceId = o.priceId
        name = o.carTypeName
        services = o.services
        autoStayTime = o.autoStayTime
        priceMinIn = o.priceMinIn
        minKmIn = o.minKmIn
        pricePerKmIn = o.pricePerKmIn
        priceMinOut = o.priceMinOut
        minKmOut = o.minKmOut
        pricePerKmOut = o.pricePerKmOut
        pricePerKmInOutIn = o.pricePerKmInOutIn
        priceSteps = o.priceSteps
        priceStepsOutOfCity = o.priceStepsOutOfCity
        pricePerMinute = o.pricePerMinute
        travelPrice = o.travelPrice
        travelPriceAfterSeconds = o.travelPriceAfterSeconds
        travelPriceAfterKilometers = o.travelPriceAfterKilometers
        priceDeliveryIn = o.priceDeliveryIn
        priceDeliveryOut = o.priceDeliveryOut
        priceFinishOutAdd = o.priceFinishOutAdd
        pricePerHour = o.pricePerHour
        perHourAfterMinutes = o.perHourAfterMinutes
        priceZoneTransfers = o.priceZoneTransfers
        staySpeed = o.staySpeed
        stayAfterSeconds = o.stayAfterSeconds
        freeWaitTimeForAllTrip = o.freeWaitTimeForAllTrip
        useOutCityPrices = o.useOutOfCityPrices
        // The server has already decided night, rush hours and holiday for the order
        isNight = o.isNight
        priceNightAdd = o.priceNightAdd
        priceNightMulti = o.priceNightMulti
        isRushHourMorning = o.isRushHourMorning
        priceRushHourMorningAdd = o.priceRushHourMorningAdd
        priceRushHourMorningMulti = o.priceRushHourMorningMulti
        isRushHourEvening = o.isRushHourEvening
        priceRushHourEveningAdd = o.priceRushHourEveningAdd
        priceRushHourEveningMulti = o.priceRushHourEveningMulti
        isRushHour = o.isRushHour
        priceRushHourAdd = o.priceRushHourAdd
        priceRushHourMulti = o.priceRushHourMulti
        isRushHourSecond = o.isRushHourSecond
        priceRushHourSecondAdd = o.priceRushHourSecondAdd
        priceRushHourSecondMulti = o.priceRushHourSecondMulti
        isRushHourThird = o.isRushHourThird
        priceRushHourThirdAdd = o.priceRushHourThirdAdd
        priceRushHourThirdMulti = o.priceRushHourThirdMulti
        // Holiday values apply only when the order is marked as a holiday; otherwise they are
        // neutral (add 0, multiply 1).
        holidayPriceAdd = if (o.isHoliday == true) o.priceHolidayAdd else 0.0
        holidayPriceMulti = if (o.isHoliday == true) o.priceHolidayMulti else 1.0
        priceWeatherAdd = o.priceWeatherAdd
        priceWeatherMulti = o.priceWeatherMulti
        coefficient = o.coefficient
        isAdvanceOrder = o.isAdvanceOrder
        priceAdvanceOrderAddIn = o.priceAdvanceOrderAddIn
        priceAdvanceOrderAddOut = o.priceAdvanceOrderAddOut
        objectsPriceAdd = o.objectsPriceAdd
        clientPriceAdd = o.clientAdditionalPrice
        // Payment type 0 is cash
        nonCashPriceAdd = if (o.paymentTypeId != 0) o.priceCashlessAdd else 0.0
        // With cash both the addition and the multiplier are neutral in calculatePrice.
        nonCashPriceMulti = if (o.paymentTypeId != 0) o.priceCashlessMulti else 1.0
        discountFixed = o.discountFixed
        discountPercent = o.discountPercent
        // Replaced on each reload, so zones from reloadTaximeter carry the geometry parsed there.
        priceZones = o.priceZones
    }

    // A free ride: the Price's rates, with night, rush hours and holiday decided by the clock now
    private fun fromPrice(p: Price?): Taximeter {
        val taximeter = Taximeter()
        // A null price gives a taximeter with zero rates and neutral multipliers.
        p ?: return taximeter
        val now = TimeUtil.getCurrentTimeString() ?: ""
        val weekend = TimeUtil.getCurrentDayOfWeek().let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }
        // A window counts only if enabled, meant for today's day type and holding the current
        // time; a time that fails to parse counts as false instead of throwing.
        fun on(enabled: Boolean, from: String, to: String, monFri: Boolean = true, satSun: Boolean = true) =
            enabled && (if (weekend) satSun else monFri) && runCatching { TimeUtil.isTimeBetweenTwoTime(from, to, now) }.getOrDefault(false)
        // Only the first holiday whose range holds the current date and time is used.
        val today = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(Date())
        val holiday = GlobalData.holidayPrices?.firstOrNull {
            runCatching { TimeUtil.isDateBetweenTwoDates(it.fromDt, it.toDt, today) }.getOrDefault(false)
        }
        return taximeter.apply {
            priceId = p.id
            name = p.name
            // A new list, but the Service objects inside are still shared with the Price.
            services = p.services?.let { ArrayList(it) }
            autoStayTime = p.autoStayTime
            priceMinIn = p.priceMinIn
            minKmIn = p.minKmIn
            pricePerKmIn = p.pricePerKmIn
            priceMinOut = p.priceMinOut
            minKmOut = p.minKmOut
            pricePerKmOut = p.pricePerKmOut
            pricePerKmInOutIn = p.pricePerKmInOutIn
            priceSteps = p.priceSteps
            priceStepsOutOfCity = p.priceStepsOutOfCity
            pricePerMinute = p.pricePerMinute
            travelPrice = p.travelPrice
            travelPriceAfterSeconds = p.travelPriceAfterTime
            travelPriceAfterKilometers = p.travelPriceAfterKilometers
            priceDeliveryIn = p.deliveryPriceIn
            priceDeliveryOut = p.deliveryPriceOut
            priceFinishOutAdd = p.priceFinishOutAdd
            pricePerHour = p.pricePerHour
            perHourAfterMinutes = p.perHourAfterMinutes
            priceZoneTransfers = p.priceZoneTransfers
            staySpeed = p.taximeterMinSpeed
            // The free stay seconds per stop come from perMinuteAfterTime of the price.
            stayAfterSeconds = p.perMinuteAfterTime
            freeWaitTimeForAllTrip = p.freeWaitTimeForAllTrip
            useOutCityPrices = p.useOutCityPrices
            isNight = on(p.isNightEnabled, p.nightFrom, p.nightTo)
            priceNightAdd = p.priceNightAdd
            priceNightMulti = p.priceNightMulti
            isRushHourMorning = on(p.isRushHourMorningEnabled, p.rushHourMorningFrom, p.rushHourMorningTo, p.isRushHourMorningMonFri, p.isRushHourMorningSatSun)
            priceRushHourMorningAdd = p.priceRushHourMorningAdd
            priceRushHourMorningMulti = p.priceRushHourMorningMulti
            isRushHourEvening = on(p.isRushHourEveningEnabled, p.rushHourEveningFrom, p.rushHourEveningTo, p.isRushHourEveningMonFri, p.isRushHourEveningSatSun)
            priceRushHourEveningAdd = p.priceRushHourEveningAdd
            priceRushHourEveningMulti = p.priceRushHourEveningMulti
            isRushHour = on(p.isRushHourEnabled, p.rushHourFrom, p.rushHourTo, p.isRushHourMonFri, p.isRushHourSatSun)
            priceRushHourAdd = p.priceRushHourAdd
            priceRushHourMulti = p.priceRushHourMulti
            isRushHourSecond = on(p.isRushHourSecondEnabled, p.rushHourSecondFrom, p.rushHourSecondTo, p.isRushHourSecondMonFri, p.isRushHourSecondSatSun)
            priceRushHourSecondAdd = p.priceRushHourSecondAdd
            priceRushHourSecondMulti = p.priceRushHourSecondMulti
            isRushHourThird = on(p.isRushHourThirdEnabled, p.rushHourThirdFrom, p.rushHourThirdTo, p.isRushHourThirdMonFri, p.isRushHourThirdSatSun)
            priceRushHourThirdAdd = p.priceRushHourThirdAdd
            priceRushHourThirdMulti = p.priceRushHourThirdMulti
            holidayPriceAdd = holiday?.priceAdd ?: 0.0
            holidayPriceMulti = holiday?.priceMulti ?: 1.0
        }
    }

    private fun notification(text: String): Notification {
        val intent = Intent(this, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("Action", "OpenTaximeter")
        // Request code 1: LocationService's intent (code 0) differs only in the extra
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // UPDATE_CURRENT refreshes the extras of an earlier pending intent with the same
            // request code instead of keeping the old ones.
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else PendingIntent.FLAG_UPDATE_CURRENT
        // setOnlyAlertOnce keeps the per-second updates from alerting again; the title is the
        // tariff name.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(GlobalData.taximeter?.name ?: "")
            .setContentText(text)
            .setContentIntent(PendingIntent.getActivity(this, 1, intent, flags))
            .build()
    }
}
