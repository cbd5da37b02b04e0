/*
 * Walks a signed-in driver through metered rides against the test dispatch server with a stepped
 * clock and fed GPS fixes: an assigned order taken to its address and started online or offline,
 * and street rides started from the taximeter screen. The tests build on the shared paths below
 * (atAddress, tripStarted, tripFinished, streetScreen, streetRide), each of which waits for the
 * screen state its next click needs. Time passes only through tick and drive, so the meter's
 * counters and fare can be checked by exact values. The server records each frame it gets and
 * keeps a state that tests edit before a flow and read after it.
 */
package sylatro.ua.fasttaxidriver

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.OrdersFragment
import sylatro.ua.fasttaxidriver.fragment.ReceiptFragment
import sylatro.ua.fasttaxidriver.fragment.TaximeterFragment
import sylatro.ua.fasttaxidriver.fragment.TaximeterServicesFragment
import sylatro.ua.fasttaxidriver.fragment.TripDetailsFragment
import sylatro.ua.fasttaxidriver.fragment.TripFinishedFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.service.StartTripNoInternetService
import sylatro.ua.fasttaxidriver.service.TaximeterService

class TaximeterTest : AppTestBase() {
    /**
     * Turns off night and rush hour surcharges on every server tariff before each test, so the
     * expected fares are bare tariff amounts such as the 60 minimum.
     */
    @Before
    fun streetFaresWithoutNightAndRushHours() {
        server.withState { s -> s.getAsJsonArray("prices").forEach { p -> listOf("Night", "RushHourMorning", "RushHourEvening").forEach { p.asJsonObject.addProperty("is${it}Enabled", false) } } }
    }

    @Test
    fun startingTheTripAtTheAddressRunsTheTaximeterOnTheOrder() {
        val main = tripStarted()
        assertEquals(1001, server.awaitFrame("ORDER_START_TRIP", 0)!!.get("orderId").asInt)
        assertEquals(5, server.orders("current").single().get("statusId").asInt)
        tick(3)
        assertEquals(1001, GlobalData.taximeter!!.order!!.id)
        // A fare of 60.00 after three seconds is the tariff minimum, since nothing has been driven
        // yet.
        assertEquals("60.00", text(main.on<LastOrderFragment>(R.id.timer)))
        assertTrue(main.on<LastOrderFragment>(R.id.stopButton)!!.isShown)
    }

    @Test
    fun withoutAnAnswerTheTripStartsOfflineAndTheStartIsSentWhenTheServerIsBack() {
        val main = atAddress()
        server.stop()
        try {
            // The button is clicked only after the app has noticed the lost connection, so the
            // start goes the offline way.
            idleUntil("the connection lost") { GlobalData.netWorkStats?.isConnectToServer == false }
            main.on<LastOrderFragment>(R.id.actionButton)!!.performClick()
            confirm(R.string.startTravel)
            idleUntil("the taximeter") { started(TaximeterService::class.java) != null }
        } finally {
            // Restarting in finally keeps the server up for the rest of the test even if a wait
            // above fails.
            server.start(18080)
        }
        // The offline start is handed to StartTripNoInternetService with the order id and the
        // start time the app recorded.
        val offline = started(StartTripNoInternetService::class.java)!!
        assertEquals(1001, offline.getIntExtra("orderId", 0))
        runStarted(TaximeterService::class.java)
        assertEquals(1001, GlobalData.taximeter!!.order!!.id)
        // Keeps the running retry service so the test can later check that it stops itself.
        val retry = runStarted(StartTripNoInternetService::class.java).get()
        // Advances five seconds per poll so the retry's delayed attempts get their time to fire.
        idleUntil("the delayed start") { tick(5); server.frames().any { it.get("cmd").asString == "ORDER_START_TRIP" } }
        // The server receives the start time recorded offline, not the time of the retry.
        assertEquals(offline.getStringExtra("startTime"), server.awaitFrame("ORDER_START_TRIP", 0)!!.get("dt").asString)
        idleUntil("the retries end") { shadowOf(retry).isStoppedBySelf }
        assertEquals(5, server.orders("current").single().get("statusId").asInt)
    }

    @Test
    fun paidWaitingAndStayTimeCountAndAPauseStopsTheMeter() {
        withOrder(1001) { addProperty("autoStayTime", false); addProperty("waitTime", 1); addProperty("addWaitTimeToTaximeter", true) }
        // With the order changed above, the driver waits 90 s at the address before starting.
        val main = tripStarted(wait = 90)
        val t = GlobalData.taximeter!!
        val waited = t.totalStayTime
        // About 30 of the 90 waited seconds carry over as paid stay, which fits a free minute from
        // waitTime 1; the range allows for the drift each tick adds.
        assertTrue("$waited", waited in 28..31 && t.paidStayTime == waited)
        // The stay button makes the next 10 s count as stay, and the shown meter time is the
        // waited seconds plus those 10.
        main.on<LastOrderFragment>(R.id.stayTimeButton)!!.performClick()
        tick(10)
        assertEquals(TimeUtil.getTimeString(waited + 10), text(main.on<LastOrderFragment>(R.id.taximeterTime)))
        main.on<LastOrderFragment>(R.id.continueButton)!!.performClick()
        tick(5)
        // Continue switches back to travel, so stay keeps its value while travel gets the 5 s.
        assertEquals(listOf(waited + 10, 5), listOf(t.totalStayTime, t.travelTime))
        main.on<LastOrderFragment>(R.id.stopButton)!!.performClick()
        // While paused, two driven steps (41 s) add no stay, no travel and no distance, and the
        // finish button appears.
        drive(2)
        assertEquals(listOf(waited + 10, 5, 0.0), listOf(t.totalStayTime, t.travelTime, t.totalKmIn))
        assertTrue(main.on<LastOrderFragment>(R.id.finishButton)!!.isShown)
        main.on<LastOrderFragment>(R.id.continueButton)!!.performClick()
        tick(3)
        assertEquals(8, t.travelTime)
    }

    @Test
    fun finishingTheTripSendsTheMeasuredTotalsAndOpensTheResult() {
        val main = tripFinished()
        val f = server.awaitFrame("ORDER_FINISH_TRIP", 0)!!
        assertEquals(GlobalData.taximeter!!.totalKmIn!!, f.get("totalKmIn").asDouble, 1e-9)
        // Five steps of about 263 m come to roughly 1.32 km.
        assertTrue(f.get("totalKmIn").asDouble in 1.25..1.4)
        // 1.3 km stays inside the 3 km the minimum covers, so the fare is the minimum of 60.
        assertEquals(60.0, f.get("price").asDouble, 0.0)
        val track = JsonParser.parseString(f.get("track").asString).asJsonObject.getAsJsonArray("coordinates")
        // The track holds the standing start fix plus the five driven ones, longitude first, so
        // point 5 is 30.522, 50.45.
        assertEquals(listOf(6, 30.512 + 5 * 0.002, 50.44 + 5 * 0.002), listOf(track.size(), track[5].asJsonArray[0].asDouble, track[5].asJsonArray[1].asDouble))
        assertEquals("closed", server.snapshot().getAsJsonArray("orders").first { it.asJsonObject.get("id").asInt == 1001 }.asJsonObject.get("list").asString)
        // The result screen shows the fare without decimals, unlike the 60.00 of the running
        // meter.
        assertEquals("60", text(main.on<TripFinishedFragment>(R.id.taximeter)))
        assertTrue(text(main.on<TripFinishedFragment>(R.id.distanceToOrder)).startsWith("1.3"))
    }

    @Test
    fun aStreetRideStartsFromTheTaximeterScreenAndShowsTheLiveFare() {
        val main = streetRide()
        assertTrue(server.awaitFrame("FREE_RIDE_START", 0) != null)
        assertEquals(null, GlobalData.taximeter!!.order)
        drive(5)
        // After five steps the street ride shows the same 1.32 km an order trip measures.
        assertEquals("1.32", text(main.on<TaximeterFragment>(R.id.distanceToOrder)))
        assertEquals("60.00", text(main.on<TaximeterFragment>(R.id.taximeter)))
        assertTrue(main.findViewById<View>(R.id.taximeterMainPrice).isShown)
    }

    @Test
    fun theChosenTariffAndTheDriversServicesGoIntoTheStreetRide() {
        val main = streetScreen()
        main.on<TaximeterFragment>(R.id.pricesSpinner)!!.performClick()
        dialogView<Spinner>(R.id.alertSpinner).setSelection(1)
        confirm(R.string.save)
        withConditioner(main)
        assertEquals(listOf("Conditioner" to true), GlobalData.prices!![1].services!!.map { it.name to it.isChecked })
        assertEquals(listOf("Comfort", "90.00"), listOf(R.id.pricesSpinner, R.id.startMoney).map { text(main.on<TaximeterFragment>(it)) })
        startStreetRide(main)
        assertEquals("Comfort", GlobalData.taximeter!!.name)
        assertEquals("Comfort's minimum with its conditioner", "105.00", text(main.on<TaximeterFragment>(R.id.taximeter)))
    }

    @Test
    fun aStreetRideStaysByItselfWhenStandingAndAPauseStopsTheMeter() {
        val main = streetRide()
        val t = GlobalData.taximeter!!
        tick(125)
        // After 125 s standing, 120 s count as travel and the last 5 as stay, so the ride switched
        // to stay on its own after two minutes.
        assertEquals(listOf(120, 5), listOf(t.travelTime, t.totalStayTime))
        assertTrue(main.on<TaximeterFragment>(R.id.continueButton)!!.isShown)
        // drive(1) first spends 20 s standing, taking stay to 25; its fix then ends the stay, and
        // the final second goes to travel, giving 121.
        drive(1)
        assertTrue(!GlobalData.isTaximeterStaying && main.on<TaximeterFragment>(R.id.stopButton)!!.isShown)
        main.on<TaximeterFragment>(R.id.stopButton)!!.performClick()
        val km = t.totalKmIn!!
        assertTrue(km > 0.2)
        drive(2)
        // The pause froze the distance and both counters through the 41 s of driving.
        assertEquals(listOf(km, 121, 25), listOf(t.totalKmIn, t.travelTime, t.totalStayTime))
        main.on<TaximeterFragment>(R.id.continueButton)!!.performClick()
        tick(2)
        assertEquals(123, t.travelTime)
    }

    @Test
    fun finishingAStreetRideSendsTheTotalsWithTariffAndServices() {
        val main = streetScreen()
        withConditioner(main)
        startStreetRide(main)
        drive(5)
        main.on<TaximeterFragment>(R.id.stopButton)!!.performClick()
        main.on<TaximeterFragment>(R.id.finishButton)!!.performClick()
        confirm(R.string.complete)
        val f = server.awaitFrame("FREE_RIDE_FINISH")!!
        // The 75 is the 60 minimum plus 15 for the conditioner, because 1.3 km stays inside the
        // minimum's kilometres.
        assertEquals(listOf(75.0, 1.0), listOf(f.get("price").asDouble, f.get("carTypeId").asDouble))
        // Services go to the server as a JSON array of their names.
        assertEquals("[\"Conditioner\"]", f.get("services").toString())
        assertTrue(f.get("totalKmIn").asDouble in 1.25..1.4)
        stopped(TaximeterService::class.java)
        assertEquals("75", text(main.on<TripFinishedFragment>(R.id.taximeter)))
    }

    @Test
    fun inTheBackgroundAFloatingTaximeterShowsTheFareAndLeadsBackToTheRide() {
        val main = startSignedIn()
        val c = controllers.last()
        startStreetRide(openStreetScreen(main))
        // Pausing and stopping the activity sends the app to the background, where the ride's fare
        // shows in a floating window.
        c.pause().stop()
        val window = overlays().single { it.findViewById<View>(R.id.moneyText) != null }
        tick(2)
        assertEquals("60.00", text(window.findViewById(R.id.moneyText)))
        window.performClick()
        val back = shadowOf(main).nextStartedActivity
        // Tapping the window starts the main activity with the OpenTaximeter action, which the
        // controller then delivers as a new intent.
        assertEquals("OpenTaximeter", back.getStringExtra("Action"))
        c.newIntent(back).restart().resume()
        idle()
        assertTrue(overlays().none { it === window })
        assertTrue(main.on<TaximeterFragment>(R.id.taximeter)!!.isShown)
    }

    @Test
    fun theResultShowsTheTotalsAndADetailedBreakdown() {
        val main = tripFinished()
        main.on<TripFinishedFragment>(R.id.details)!!.performClick()
        idle()
        val details = listOf(R.id.tariff, R.id.distanceInCity, R.id.totalPrice).map { text(main.on<TripDetailsFragment>(it)) }
        assertEquals("Standard", details[0])
        assertTrue(details[1], details[1].startsWith("1.3") && details[1].endsWith("km"))
        assertEquals("60 UAH", details[2])
        // Popping the details returns to the result screen, whose close button leads to the orders
        // list.
        main.supportFragmentManager.popBackStackImmediate()
        main.on<TripFinishedFragment>(R.id.close)!!.performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is OrdersFragment })
    }

    @Test
    fun aReceiptGoesToThePassengerBySmsOrAsASharedImage() {
        val main = tripFinished()
        main.on<TripFinishedFragment>(R.id.more)!!.performClick()
        dialogView<View>(R.id.receipt).performClick()
        idle()
        assertEquals("60", text(main.on<ReceiptFragment>(R.id.finishPrice)))
        main.on<ReceiptFragment>(R.id.sms)!!.performClick()
        dialogView<EditText>(R.id.alertMessage).setText("+380501112233")
        confirm(R.string.send)
        idleUntil("the SMS reply") { dialogs().any { it.findViewById<TextView>(R.id.alertMessage)?.text.toString() == app.getString(R.string.smsSendSuccessful) } }
        val sms = server.snapshot().getAsJsonArray("sms").single().asJsonObject
        assertEquals("+380501112233", sms.get("phone").asString)
        assertTrue(sms.get("text").asString.endsWith(": 60"))
        main.on<ReceiptFragment>(R.id.share)!!.performClick()
        // Share starts a chooser, and the send intent sits in the chooser's EXTRA_INTENT.
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val image = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", image.scheme)
        assertTrue(main.contentResolver.openInputStream(image)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun theFareIsChargedToThePassengersBonusBalanceWithinWhatTheClientHas() {
        val main = tripFinished()
        fun withdraw(amount: String?, reply: String) {
            main.on<TripFinishedFragment>(R.id.more)!!.performClick()
            dialogView<View>(R.id.bonus).performClick()
            amount?.let { dialogView<EditText>(R.id.alertMessage).setText(it) }
            confirm(R.string.withdrawal)
            idleUntil(reply) { dialogs().any { it.findViewById<TextView>(R.id.alertMessage)?.text.toString() == reply } }
        }
        // With no amount typed, the whole fare of 60 is withdrawn.
        withdraw(null, app.getString(R.string.withdrawalSuccessfully, "60"))
        // 100 is refused because the client has only 90 left after the 60.
        withdraw("100", app.getString(R.string.withdrawalNotEnoughMoney, "100", "90"))
        assertEquals(90.0, server.snapshot().getAsJsonArray("clients").first().asJsonObject.get("balance").asDouble, 0.0)
    }

    // ---- the paths the jobs share ----

    private fun atAddress(): MainActivity {
        val main = startSignedIn()
        gps()
        // The first fix stands still at the route's start, with speed 0.
        point(0, 0f)
        // The server assigns order 1001 to this driver, and autoAtAddress later marks the arrival
        // that brings up the start button.
        server.orderYours(1001)
        idleUntil("the order") { main.on<LastOrderFragment>(R.id.actionButton)?.isShown == true }
        server.autoAtAddress(1001)
        idleUntil("the start button") { text(main.on<LastOrderFragment>(R.id.actionButton)) == app.getString(R.string.startTravel) }
        return main
    }

    private fun tripStarted(wait: Int = 0): MainActivity {
        val main = atAddress()
        // Seconds spent waiting at the address before the trip starts.
        tick(wait)
        main.on<LastOrderFragment>(R.id.actionButton)!!.performClick()
        meterRuns()
        return main
    }

    private fun tripFinished(): MainActivity {
        val main = tripStarted()
        drive(5)
        // Pausing brings up the finish button, and the confirmed finish makes the app stop the
        // taximeter service.
        main.on<LastOrderFragment>(R.id.stopButton)!!.performClick()
        main.on<LastOrderFragment>(R.id.finishButton)!!.performClick()
        confirm(R.string.complete)
        stopped(TaximeterService::class.java)
        return main
    }

    private fun openStreetScreen(main: MainActivity): MainActivity {
        gps()
        main.findViewById<View>(R.id.taximeter).performClick()
        // Opening the screen sends FREE_RIDE_CHECK, and the wait also needs the taximeter
        // fragment's start button to exist.
        idleUntil("the free ride check") { server.awaitFrame("FREE_RIDE_CHECK", 0) != null && main.on<TaximeterFragment>(R.id.startButton) != null }
        return main
    }

    private fun streetScreen() = openStreetScreen(startSignedIn())

    private fun startStreetRide(main: MainActivity) {
        point(0, 0f)
        main.on<TaximeterFragment>(R.id.startButton)!!.performClick()
        meterRuns()
    }

    /** The start confirmed, the taximeter service the app starts runs. */
    private fun meterRuns() {
        confirm(R.string.startTravel)
        idleUntil("the taximeter") { started(TaximeterService::class.java) != null }
        runStarted(TaximeterService::class.java)
    }

    private fun streetRide() = streetScreen().also { startStreetRide(it) }

    /** Opens the services of the tariff, where only the driver's own service shows, and checks it. */
    private fun withConditioner(main: MainActivity) {
        main.on<TaximeterFragment>(R.id.more)!!.performClick()
        idle()
        val list = main.on<TaximeterServicesFragment>(R.id.services) as RecyclerView
        // single() fails unless the list shows exactly one row, the driver's own service.
        val box = rows(list).map { it.findViewById<CompoundButton>(R.id.checkedCheckbox) }.single()
        assertEquals("Conditioner", box.text.toString())
        box.performClick()
        main.on<TaximeterServicesFragment>(R.id.save)!!.performClick()
        idle()
    }

    // ---- locations as the platform listener gets them ----

    /** Points of a drive through the city centre, about 263 m apart. */
    private fun point(i: Int, speed: Float = 12f) = fix(50.44 + i * 0.002, 30.512 + i * 0.002, speed = speed)

    /** Drives [n] steps of the route, 20 s each, and lets the meter take the last one. */
    private fun drive(n: Int) {
        (1..n).forEach { tick(20); point(it) }
        // The meter takes the last fix only after one more second, so drive(n) lasts 20n + 1
        // seconds.
        tick(1)
    }

    // ---- services the app starts; dialogs ----

    private fun started(type: Class<*>) = shadowOf(app).allStartedServices.lastOrNull { it.component?.className == type.name }

    /** Waits until the app stops the service, then destroys it as the host does. */
    private fun stopped(type: Class<*>) {
        val stops = ArrayList<Intent>()
        // Each nextStoppedService call hands out one stop, so every poll drains them all into
        // stops; generateSequence ends at the first null.
        idleUntil("${type.simpleName} stopped") { stops.addAll(generateSequence { shadowOf(app).nextStoppedService }); stops.any { it.component?.className == type.name } }
        services.remove(type)!!.destroy()
        idle()
    }

    /** A second at a time, as the meter ticks (each tick's screen work moves the clock on a little). */
    private fun tick(seconds: Int) = repeat(seconds) { idleFor(1) }

    private fun confirm(label: Int) {
        // When several dialogs are open, the newest button with that label is the one clicked.
        dialogs().mapNotNull { it.findViewById<TextView>(R.id.positiveButton) }.last { it.text.toString() == app.getString(label) }.performClick()
        idle()
    }

    /**
     * Gives null when no fragment of that type is attached or its view is gone; when there are
     * several, the newest one is used.
     */
    private inline fun <reified F : Fragment> MainActivity.on(id: Int): View? =
        supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.view?.findViewById(id)
}
