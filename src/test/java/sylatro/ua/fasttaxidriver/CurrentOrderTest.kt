/*
 * Exercises the driver's current-order screen on Robolectric against the test dispatch server held
 * in AppTestBase. Each test first calls myOrders to seed taken orders and open the screen, then
 * works the screen through taps and dialogs, and checks the frames the app sent along with the
 * server's resulting state. CurrentOrderBase supplies the shared steps: driveTo feeds a GPS fix
 * and can report it via TRACKING, and expandTheMap gives the fragment a GoogleMap built on a
 * dynamic proxy. Every polyline drawn on that map is collected in the shared lines list, which the
 * route test reads.
 */
package sylatro.ua.fasttaxidriver

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import io.reactivex.subjects.Subject
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.dispatch.a
import stubs.dispatch.i
import stubs.dispatch.objs
import stubs.dispatch.put
import stubs.dispatch.s
import sylatro.ua.fasttaxidriver.adapter.MessageAdapter
import sylatro.ua.fasttaxidriver.fragment.CalculateOrderFragment
import sylatro.ua.fasttaxidriver.fragment.ClientMessagesFragment
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.network.Requests

/** S6, the current order (LastOrderFragment and its dialogs) against the stand-in dispatch server: one test per job. */
class CurrentOrderTest : CurrentOrderBase() {
    @Test
    fun myOrdersShowsTheCurrentOrderAndATakenOrderJoinsThemWithPreviousAndNext() {
        myOrders(1001)
        assertTrue(text(R.id.addressFrom).contains("Khreshchatyk, 22"))
        assertEquals("96 UAH", text(R.id.orderPrice))
        // With a single current order, neither paging arrow is shown.
        assertFalse(v<View>(R.id.previousOrder).isShown || v<View>(R.id.nextOrder).isShown)

        // The second order is taken while the screen is already open, and the fragment switches to
        // it, so addressFrom changes.
        server.orderYours(1002)
        idleUntil("the taken order") { text(R.id.addressFrom).contains("Sahaidachnoho, 25") }
        // currentOrders keeps the order in which orders were taken: the pushed order is appended
        // after the seeded one.
        assertEquals(listOf(1001, 1002), GlobalData.currentOrders.map { it.id })
        // On the last of two orders, only the arrow back is visible.
        assertTrue(v<View>(R.id.previousOrder).isShown && !v<View>(R.id.nextOrder).isShown)
        tap(R.id.previousOrder)
        assertTrue(text(R.id.addressFrom).contains("Khreshchatyk, 22"))
        // Going forward again from the first order lands on the second, which costs 120 UAH
        // against the first order's 96.
        tap(R.id.nextOrder)
        assertEquals("120 UAH", text(R.id.orderPrice))
    }

    @Test
    fun routeToThePickupIsRequestedFromMyPositionAndDecoded_onAStandInMapAsRobolectricHasNoGoogleMap() {
        myOrders(1001)
        // The fix is set before the map opens, so the route request starts from the driver's
        // position.
        driveTo(50.44, 30.52)
        expandTheMap()
        // lat0/lon0 carry the driver's fix and lat1/lon1 carry the order's first point.
        val f = server.awaitFrame("ROUTE_TO_ORDER")!!
        assertEquals(listOf(50.44, 30.52, 50.4476, 30.5222), listOf("lat0", "lon0", "lat1", "lon1").map { f.get(it).asDouble })
        // The fake map records each PolylineOptions it receives, so the last entry in lines is the
        // drawn route.
        idleUntil("the route") { lines.isNotEmpty() }
        // Comparing at five decimals matches the 1e5 precision of encoded polylines, so decoding
        // noise does not break the check.
        assertEquals(listOf("50.44000,30.52000", "50.44760,30.52220"), lines.last().map { "%.5f,%.5f".format(it.latitude, it.longitude) })
    }

    @Test
    fun aTappedAddressOpensTheChosenNavigatorOnIt() {
        // Registering a ResolveInfo for this exact intent lets the package manager resolve it to
        // an activity.
        val nav = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=50.4346,30.5571")).setPackage("com.google.android.apps.maps")
        shadowOf(app.packageManager).addResolveInfoForIntent(nav, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.maps"; name = "Navigation" }
        })
        myOrders(1001)
        // Tapping the first address row opens a dialog that names that stop.
        rows(v<RecyclerView>(R.id.addressList))[0].performClick(); idle()
        assertTrue(dialogWith("Arsenal (Lavrska, 9)") != null)
        click(R.id.googleMaps)
        val started = shadowOf(main).nextStartedActivity
        // filterEquals compares action, data, type, package and component, but not extras.
        assertTrue(started.filterEquals(nav))
        // The navigator dialog is gone once a navigator has been chosen.
        assertTrue(dialogs().none { it.findViewById<View>(R.id.googleMaps) != null })
    }

    @Test
    fun atAddressNearThePickupTellsTheServerAndStartsTheWait() {
        myOrders(1001)
        // The fix lies next to the pickup point used in the route test (50.4476, 30.5222). track =
        // true also sends it to the server.
        driveTo(50.4477, 30.5223, track = true)
        tap(R.id.actionButton)
        // Confirms the "at address" prompt.
        click(R.id.positiveButton)
        assertEquals(1001, server.awaitFrame("ORDER_AT_ADDRESS")!!.i("orderId"))
        // The status changes only after the server's reply is handled, so the test idles until it
        // reads 4. The action button then offers starting the trip.
        idleUntil("status 4") { GlobalData.currentOrders[0].statusId == 4 }
        assertEquals(app.getString(R.string.startTravel), text(R.id.actionButton))
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.atAddressSuccessfully), R.id.toastText))
        // The server's own copy of the order agrees on status 4.
        assertEquals(4, server.orders("current")[0].i("statusId"))
    }

    @Test
    fun callThePassengerDialsTheOrdersPhone() {
        myOrders(1001)
        tap(R.id.clientAction)
        // For this order, the client menu hides the conference option.
        assertFalse(dialogView<View>(R.id.conference).isShown)
        click(R.id.call)
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the order's phone number as a tel: URI.
        assertEquals("tel:+380501112233", dial.dataString)
    }

    @Test
    fun chatWithThePassengerSendsMyMessageAndShowsTheAnswer() {
        myOrders(1001)
        tap(R.id.clientAction)
        click(R.id.messenger)
        // Choosing the messenger opens ClientMessagesFragment, which asks the server for the
        // order's message history.
        idleUntil("the chat") { top() is ClientMessagesFragment }
        assertEquals(1001, server.awaitFrame("GET_MESSAGES_FOR_ORDER")!!.i("orderId"))
        val input = v<EditText>(R.id.messageText)
        input.setText("I am at the entrance")
        tap(R.id.sendMessage)
        val sent = server.awaitFrame("MESSAGE_CLIENT")!!
        assertEquals(1001 to "I am at the entrance", sent.i("orderId") to sent.s("message"))
        // The list holds exactly the sent message, and the input field is cleared after sending.
        idleUntil("my message in the chat") { chat() == listOf("I am at the entrance") }
        assertEquals("", input.text.toString())

        // A message pushed by the server for this order is appended after the driver's own.
        server.messageFromClient(1001, "Coming out")
        idleUntil("the answer") { chat() == listOf("I am at the entrance", "Coming out") }
    }

    @Test
    fun runningLateSendsTheMinutesUpToTheAllowedMaximum() {
        myOrders(1001)
        tap(R.id.operatorAction)
        // At the default status 3, the operator menu hides recalculation. At status 5 it hides the
        // late option instead, as the recalculation test checks.
        assertFalse(dialogView<View>(R.id.recalculateOrder).isShown)
        click(R.id.beLate)
        // Twenty taps stop at 15, so the picker clamps at its maximum, and the frame below carries
        // the clamped value.
        repeat(20) { click(R.id.incrementButton) }
        assertEquals("15", dialogView<TextView>(R.id.lateOrderTimeEt).text.toString())
        click(R.id.positiveButton)
        assertEquals(15, server.awaitFrame("ORDER_BE_LATER")!!.i("time"))
        alert(R.string.lateForOrderSuccessfully)
        // The pickup was 10 minutes ahead; the countdown now runs to the moved time, 15 minutes ahead.
        idleUntil("the countdown to the moved time") { text(R.id.timer) > "00:14" }
    }

    @Test
    fun cancelWithAChosenReasonAndComment() {
        myOrders(1001)
        tap(R.id.operatorAction)
        click(R.id.cancelOrder)
        // The cancel reasons are fetched from the server before the dialog lists them.
        server.awaitFrame("ORDER_CANCEL_REASONS")
        idleUntil("the reasons") { dialogs().any { it.findViewById<View>(R.id.reasons) != null } }
        val reasons = dialogView<RecyclerView>(R.id.reasons)
        // Each reason row shows exactly one text, in the server's order.
        assertEquals(listOf("Client did not come out", "Wrong address", "Car broke down"), (0..2).map { texts(rows(reasons)[it]).single() })
        click(R.id.positiveButton)
        // With no reason chosen, the positive button sends nothing; awaitFrame with a 300 ms
        // timeout returns null.
        assertNull("no reason chosen, nothing sent", server.awaitFrame("ORDER_CANCEL", 300))
        // Choosing the second row produces reason 2 in the ORDER_CANCEL frame checked below.
        rows(reasons)[1].findViewById<View>(R.id.reasonButton).performClick()
        dialogView<EditText>(R.id.comments).setText("Gate closed")
        click(R.id.positiveButton)
        val f = server.awaitFrame("ORDER_CANCEL")!!
        assertEquals(Triple(1001, 2, "Gate closed"), Triple(f.i("orderId"), f.i("reason"), f.s("text")))
        alert(R.string.cancelOrderSuccessfully)
        // After the cancel, the server files the order under "closed" with statusId 7.
        assertEquals(7, server.orders("closed").single { it.i("id") == 1001 }.i("statusId"))
    }

    @Test
    fun recalculateWithAnAddedStopSendsTheStopsAndShowsTheNewAmountAndTrack() {
        // Status 5 makes the operator menu offer recalculation.
        myOrders(1001, status = 5)
        tap(R.id.operatorAction)
        assertFalse(dialogView<View>(R.id.beLate).isShown)
        click(R.id.recalculateOrder)
        // The amount starts at zero. String.format is used so the expected decimal separator
        // matches the current locale.
        assertEquals(String.format("%.2f", 0.0), text(R.id.amount))
        tap(R.id.addAddressButton)
        v<SearchView>(R.id.search).setQuery("Railway", false)
        awaitReplySubscriber(Requests.searchAddressObject)
        server.awaitFrame("SEARCH_ADDRESS_OBJECT")
        idleUntil("the search result") { v<View>(R.id.searchList).isShown }
        rows(v<RecyclerView>(R.id.searchList))[0].performClick()
        tap(R.id.save_address)
        assertTrue(top() is CalculateOrderFragment)
        v<View>(R.id.calculateButton).performClick()
        awaitReplySubscriber(Requests.recalculate)
        val stops = server.awaitFrame("RECALCULATE")!!.a("addresses").objs()
        // The frame lists the order's two stored stops, each with its sector name in brackets,
        // followed by the searched stop in the order it was added.
        assertEquals(listOf("(Center) Khreshchatyk, 22", "(Pechersk) Arsenal (Lavrska, 9)", "Railway Station"), stops.map { it.s("name") })
        idleUntil("the new amount") { text(R.id.amount) != String.format("%.2f", 0.0) }
        // The recalculated amount is shown in red.
        assertEquals(app.getColor(R.color.colorRed), v<TextView>(R.id.amount).currentTextColor)
        val track = StorageUtil.loadTrack()
        // The stored track runs from the pickup to the second stop. Rounding to five decimals
        // turns 50.44760000001 into 50.4476 before comparing.
        assertEquals(listOf(50.4476, 50.4405), listOf(track.first().lat, track.last().lat).map { Math.round(it * 1e5) / 1e5 })
    }

    /** Waits, without running the main looper, until the presenter has subscribed to [request]'s reply: it does so on the io thread, and a reply handled before that is dropped. */
    private fun awaitReplySubscriber(request: Any) {
        // Reads the private field "bus" of the Requests member by reflection.
        val bus = request.javaClass.getDeclaredField("bus").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 5_000
        // Polls every 5 ms for up to 5 s. A null bus counts as not yet subscribed. On timeout the
        // method simply returns, and the following awaits or assertions fail instead.
        while ((bus.get(request) as Subject<*>?)?.hasObservers() != true && System.currentTimeMillis() < end) Thread.sleep(5)
    }
}

/** Opens "my orders" on a signed-in app and works its screens, dialogs, the driver's position and a stand-in map. */
abstract class CurrentOrderBase : AppTestBase() {
    /**
     * Holds the points of every polyline drawn on any proxied map, in drawing order. JUnit creates
     * a fresh test instance per test, so the list starts empty each time.
     */
    protected val lines = ArrayList<List<LatLng>>()

    /** Orders [ids] taken before the start (with [status]), the server's [state] changed, then "my orders" opened. */
    protected fun myOrders(vararg ids: Int, status: Int = 3, state: (JsonObject) -> Unit = {}): LastOrderFragment {
        // The orders are marked as taken before the app starts, so the CURRENT_ORDERS reply
        // already includes them.
        ids.forEach { server.orderYours(it) }
        server.withState { s ->
            s.a("orders").objs().filter { it.i("id") in ids.toList() }.forEach { it.put("statusId", status) }
            state(s)
        }
        startSignedIn()
        main.findViewById<View>(R.id.myOrders).performClick(); idle()
        server.awaitFrame("CURRENT_ORDERS")
        // Waits for the right order count, for LastOrderFragment on top, and for a filled address.
        // The address check is skipped when no ids are given, because then addressFrom stays
        // empty.
        idleUntil("my orders") { GlobalData.currentOrders.size == ids.size && top() is LastOrderFragment && (ids.isEmpty() || text(R.id.addressFrom).isNotEmpty()) }
        return top() as LastOrderFragment
    }

    /**
     * Returns null until the messages list has a MessageAdapter.
     */
    protected fun chat() = (v<RecyclerView>(R.id.messages).adapter as? MessageAdapter)?.messages?.map { it.text }
    protected fun alert(text: Int) = alert(app.getString(text))

    /** The driver's position, fed to LocationService's standard listener; [track] also sends it to the server. */
    protected fun driveTo(lat: Double, lon: Double, track: Boolean = false) {
        // Reuses a LocationService already in services, otherwise obtains one through gps(start =
        // false).
        val gps = services[LocationService::class.java] ?: gps(start = false)
        fix(lat, lon)
        // When tracking is requested, the service is started and the first TRACKING frame must
        // report valid coordinates.
        if (track) { gps.startCommand(0, 1); idle(); assertTrue(server.awaitFrame("TRACKING")!!.get("validCoordinates").asBoolean) }
    }

    /** Hands the fragment a stand-in Google map (auto-centre off: the camera needs Google's factories) and opens the map sheet. */
    protected fun expandTheMap() {
        // Auto-centre is switched off before the map is handed over, so the fragment does not move
        // a camera the proxy cannot build.
        v<View>(R.id.toggleAutoCenter).performClick()
        (top() as LastOrderFragment).onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java) as IGoogleMapDelegate))
        BottomSheetBehavior.from(v<View>(R.id.bottom_sheet_id)).state = BottomSheetBehavior.STATE_EXPANDED
        idleFor(1)
    }

    /** Answers every call of a map delegate interface; a marker knows its position, a polyline's points are recorded. */
    private fun fake(type: Class<*>, at: LatLng? = null): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
        val arg = args?.firstOrNull()
        // Any call whose first argument is a PolylineOptions, such as addPolyline, records its
        // points.
        if (arg is PolylineOptions) lines.add(arg.points)
        when (val r = m.returnType) {
            // Methods returning Boolean answer true only when passed the proxy itself, so
            // equals(self) holds and other boolean queries return false.
            java.lang.Boolean.TYPE -> self === arg
            Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            // Methods returning LatLng return the position captured when the proxy was created,
            // which is null except for markers.
            LatLng::class.java -> at
            // Methods returning String get an empty string; other primitive returns get zero.
            String::class.java -> ""
            else -> if (r.isInterface) fake(r, (arg as? MarkerOptions)?.position) else null
        }
    }
}
