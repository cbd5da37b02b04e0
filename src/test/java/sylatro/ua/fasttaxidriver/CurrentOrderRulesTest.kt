/*
 * Checks the current-order screen against its rules: the empty view, the route, navigation,
 * refusals from the server and conference calls. Each test seeds the server through myOrders or
 * withState, works the screen with taps and clicks and then checks the alerts shown, the frames
 * sent and the order status. Refused actions are expected to leave the order's status and its
 * action button as they were.
 */
package sylatro.ua.fasttaxidriver

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.dispatch.a
import stubs.dispatch.i
import stubs.dispatch.o
import stubs.dispatch.objs
import stubs.dispatch.put
import stubs.dispatch.s
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.AppSettings

/** S6, the current order: the rules its jobs rest on. */
class CurrentOrderRulesTest : CurrentOrderBase() {
    @Test
    fun withNoCurrentOrderTheEmptyViewShowsAndWhenTheShownOrderIsCancelledTheNextOneIs() {
        myOrders()
        assertTrue(v<View>(R.id.emptyView).isShown && !v<View>(R.id.contentView).isShown)
        server.orderYours(1001); server.orderYours(1002)
        // The second order shows, so the newest order is displayed first.
        idleUntil("the second order") { text(R.id.addressFrom).contains("Sahaidachnoho") }
        server.cancelOrder(1002)
        idleUntil("the first order again") { text(R.id.addressFrom).contains("Khreshchatyk") }
        // Only the cancelled order leaves the list.
        assertEquals(listOf(1001), GlobalData.currentOrders.map { it.id })
    }

    @Test
    fun onATripTheRouteRunsFromMyPositionThroughEveryStop_onAStandInMap() {
        myOrders(1001, status = 5)
        driveTo(50.44, 30.52)
        expandTheMap()
        // Points are longitude,latitude; the route starts at the driver's position (30.52,50.44)
        // and then runs through the two stops in order.
        assertEquals("30.52,50.44;30.5222,50.4476;30.5571,50.4346", server.awaitFrame("ROUTE")!!.s("text"))
        idleUntil("the route") { lines.isNotEmpty() }
        // The drawn line has three points: the driver's position and both stops.
        assertEquals(3, lines.last().size)
    }

    @Test
    fun aSetNavigatorGetsEveryStopWithoutTheChooser_theMapsWithMeStandIn() {
        StorageUtil.saveAppSettings(AppSettings(navigationCode = 8))
        myOrders(1001)
        tap(R.id.navigationAction)
        val started = shadowOf(main).nextStartedActivity
        // The geo URI points at the first stop, with six decimals.
        assertTrue(started.dataString!!.startsWith("geo:50.447600,30.522200"))
        // The extra carries the latitude of every stop, in order.
        assertEquals(listOf(50.4476, 50.4346), started.getDoubleArrayExtra("lats")!!.toList())
        assertTrue(dialogs().none { it.findViewById<View>(R.id.googleMaps) != null })
    }

    @Test
    fun atAddressFarFromThePickupIsRefused() {
        myOrders(1001)
        driveTo(50.465, 30.515, track = true)
        tap(R.id.actionButton)
        click(R.id.positiveButton)
        // The driver is too far from the pickup, so the server refuses the at-address step.
        alert(R.string.atAddressTooFar)
        // The refusal leaves the order at status 3 and the button still offering at-address.
        assertEquals(3, GlobalData.currentOrders[0].statusId)
        assertEquals(app.getString(R.string.atAddress), text(R.id.actionButton))
    }

    @Test
    fun lateButStillInTimeAndCancelBeforeTheWaitIsOverAreRefused() {
        // cancelWaitMinutes is set to 5 so that a cancellation right after arrival falls inside
        // the wait.
        server.withState { it.o("rules").put("cancelWaitMinutes", 5) }
        myOrders(1001)
        tap(R.id.operatorAction)
        click(R.id.beLate)
        click(R.id.positiveButton)
        // The late notice sends 2 as its time.
        assertEquals(2, server.awaitFrame("ORDER_BE_LATER")!!.i("time"))
        alert(R.string.lateForOrderInTime)

        server.autoAtAddress(1001)
        idleUntil("status 4") { GlobalData.currentOrders[0].statusId == 4 }
        tap(R.id.operatorAction)
        click(R.id.cancelOrder)
        idleUntil("the reasons") { dialogs().any { it.findViewById<View>(R.id.reasons) != null } }
        // Picks the first cancel reason in the dialog.
        rows(dialogView<RecyclerView>(R.id.reasons))[0].findViewById<View>(R.id.reasonButton).performClick()
        click(R.id.positiveButton)
        alert(R.string.notComeOutWait)
        // The refused cancellation leaves the order current on the server.
        assertEquals(1, server.orders("current").size)
    }

    @Test
    fun withoutDirectCallsTheDispatcherSetsUpAConferenceUnlessTheOrderForbidsCalls() {
        myOrders(1001, 1002) { s ->
            s.o("settings").put("allowedCallPassenger", false)
            s.a("orders").objs().single { it.i("id") == 1002 }.put("clientCallDisabled", true)
        }
        tap(R.id.nextOrder)
        tap(R.id.clientAction)
        // With direct calls off, the call button is hidden and only the conference remains.
        assertFalse(dialogView<View>(R.id.call).isShown)
        click(R.id.conference)
        alert(R.string.clientCallForbidden)
        // No conference request may go out for the order that forbids calls; the wait gives up
        // after 300 ms.
        assertNull(server.awaitFrame("ASK_CONFERENCE", 300))
        click(R.id.negativeButton)
        tap(R.id.previousOrder)
        tap(R.id.clientAction)
        click(R.id.conference)
        // Back on order 1001, which allows calls, the conference request names that order.
        assertEquals(1001, server.awaitFrame("ASK_CONFERENCE")!!.i("orderId"))
        alert(R.string.conferenceSuccessfully)
    }
}
