/*
 * Tests of OrdersFragment's free, advance and reserved pages, the details screens opened from
 * their cards, and the filters screen. The open helper signs in, opens the orders screen, and can
 * switch to a tab. It then waits until each tab's count text equals its adapter's order count and
 * the chosen list has one child per order. The layout helper measures and lays out the whole
 * window at 480×800 between idles, so that RecyclerView binds view holders. The card and filters
 * helpers call it before reading rows. Taps and swipes are synthetic touch sequences sent to a
 * card.
 */
package sylatro.ua.fasttaxidriver

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.dispatch.i
import stubs.dispatch.put
import sylatro.ua.fasttaxidriver.adapter.BaseOrderAdapter
import sylatro.ua.fasttaxidriver.fragment.AdvanceOrderDetailsFragment
import sylatro.ua.fasttaxidriver.fragment.AdvanceOrdersFragment
import sylatro.ua.fasttaxidriver.fragment.FiltersFragment
import sylatro.ua.fasttaxidriver.fragment.FreeOrderDetailsFragment
import sylatro.ua.fasttaxidriver.fragment.FreeOrdersFragment
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.OrdersFragment
import sylatro.ua.fasttaxidriver.fragment.ReserveOrdersFragment
import sylatro.ua.fasttaxidriver.fragment.ReservedOrderDetailsFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData

/** S4, the order lists: OrdersFragment's free, advance and reserved pages, their details screens and the filters. */
class OrderListsTest : AppTestBase() {
    @Test
    fun freeOrdersListTheServersFreeOrdersAndReloadFetchesThemAgain() {
        val free = open<FreeOrdersFragment>()
        // The seeded free list is 1003 and 1004, and the tab shows their count, 2.
        assertEquals(listOf(1003, 1004), ids(free))
        assertTrue(texts(card(free, 1003)).any { "Volodymyrska, 40" in it })
        assertEquals("2", text(R.id.freeOrdersCount))

        // Closes 1003 on the server so that only the reload button, not a push, can remove it from
        // the list.
        withOrder(1003) { put("list", "closed") }
        main.findViewById<View>(R.id.reload).performClick()
        idleUntil("the reloaded list") { ids(free) == listOf(1004) }
        assertEquals("1", text(R.id.freeOrdersCount))
    }

    @Test
    fun tappingAFreeOrderAndAnIntervalTakesItAndOpensItAsMyOrder() {
        val free = open<FreeOrdersFragment>()
        tap(card(free, 1003))
        val details = top() as FreeOrderDetailsFragment
        val intervals = details.requireView().findViewById<ViewGroup>(R.id.intervals)
        (0 until intervals.childCount).map { intervals.getChildAt(it).findViewById<TextView>(R.id.text) }.first { it.text == "10" }.performClick()
        val frame = server.awaitFrame("TAKE_FREE_ORDER")!!
        assertEquals(1003 to 10, frame.i("orderId") to frame.i("time"))
        idleUntil("my order") { top() is LastOrderFragment }
        assertEquals(listOf(1003), GlobalData.currentOrders.map { it.id })
        assertTrue(server.orders("current").any { it.i("id") == 1003 })
    }

    @Test
    fun swipingAFreeOrAnAdvanceOrderLeftHidesItWhileARightSwipeKeepsIt() {
        val free = open<FreeOrdersFragment>()
        // A right swipe of +250 px must send no blacklist frame within 500 ms. The left swipe that
        // follows must send one.
        swipe(card(free, 1004), 250f)
        assertNull(server.awaitFrame("BLACKLIST_FREE_ORDER", 500))
        swipe(card(free, 1004), -250f)
        assertEquals(1004, server.awaitFrame("BLACKLIST_FREE_ORDER")!!.i("orderId"))
        idleUntil("the order hidden") { ids(free) == listOf(1003) }

        // Swipes on the advance list send the advance-specific blacklist command.
        main.findViewById<View>(R.id.advanceOrders).performClick()
        val advance = page<AdvanceOrdersFragment>()
        swipe(card(advance, 1005), -250f)
        assertEquals(1005, server.awaitFrame("BLACKLIST_ADVANCE_ORDER")!!.i("orderId"))
        idleUntil("the advance order hidden") { ids(advance) == listOf(1006) }
    }

    @Test
    fun advanceOrdersListAndReservingOneMovesItToMyReservedOrders() {
        val advance = open<AdvanceOrdersFragment>(R.id.advanceOrders)
        val reserved = page<ReserveOrdersFragment>()
        assertEquals(listOf(1005, 1006), ids(advance))
        assertEquals(listOf(1007), ids(reserved))
        // The seed has two advance orders and one reserved order, and both tab counts show them.
        assertEquals("2" to "1", text(R.id.advanceOrdersCount) to text(R.id.reservedOrdersCount))

        tap(card(advance, 1006))
        (top() as AdvanceOrderDetailsFragment).requireView().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(1006, server.awaitFrame("RESERVE_ORDER")!!.i("orderId"))
        // Reserving 1006 moves it to the reserved page next to 1007 and leaves 1005 alone in the
        // advance list. The order within the reserved page is not checked.
        idleUntil("the reservation") { ids(reserved).toSet() == setOf(1006, 1007) }
        assertEquals(listOf(1005), ids(advance))
        assertEquals(app.getString(R.string.orderReservedSuccessfully), toast())
    }

    @Test
    fun cancellingAReservationAfterConfirmingReturnsTheOrderToTheAdvanceList() {
        val reserved = open<ReserveOrdersFragment>(R.id.reservedOrders)
        val advance = page<AdvanceOrdersFragment>()
        tap(card(reserved, 1007))
        (top() as ReservedOrderDetailsFragment).requireView().findViewById<View>(R.id.positiveButton).performClick()
        // Idles so the confirmation dialog opened by the cancel button is shown before click()
        // answers it.
        idle()
        click()
        assertEquals(1007, server.awaitFrame("CANCEL_RESERVATION")!!.i("orderId"))
        idleUntil("the order back in the advance list") { 1007 in ids(advance) }
        assertEquals(emptyList<Int>(), ids(reserved))
    }

    @Test
    fun callingThePassengerOfAReservedOrderDialsOrAsksForAConference() {
        val reserved = open<ReserveOrdersFragment>(R.id.reservedOrders)
        tap(card(reserved, 1007))
        (top() as ReservedOrderDetailsFragment).requireView().findViewById<View>(R.id.callButton).performClick()
        val dial = shadowOf(main).nextStartedActivity
        // Calling dials the passenger number of order 1007 through ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL to "tel:+380933334455", dial.action to dial.data.toString())

        // With allowedCallPassenger off, the reopened details hide the call button, and a
        // conference is requested from the server instead.
        GlobalData.driverSettings!!.allowedCallPassenger = false
        tap(card(reserved, 1007))
        val details = (top() as ReservedOrderDetailsFragment).requireView()
        assertEquals(View.GONE, details.findViewById<View>(R.id.callButton).visibility)
        details.findViewById<View>(R.id.conferenceButton).performClick()
        assertEquals(1007, server.awaitFrame("ASK_CONFERENCE")!!.i("orderId"))
        alert(app.getString(R.string.conferenceSuccessfully))
    }

    @Test
    fun choosingADefaultFilterFiltersTheFreeOrdersAndDeletingAFilterRemovesIt() {
        open<FreeOrdersFragment>()
        main.findViewById<View>(R.id.filters).performClick()
        idleUntil("the filters") { filters().childCount == 2 }
        assertEquals(listOf("All orders", "Center only"), texts(filters()))
        filters().getChildAt(1).findViewById<View>(R.id.filterButton).performClick()
        // Checking filter 2 updates the switches at once, before the server's reply.
        assertEquals(listOf(false, true), (0..1).map { filters().getChildAt(it).findViewById<CompoundButton>(R.id.filterButton).isChecked })
        assertEquals(2, server.awaitFrame("FILTER_SET_DEFAULT")!!.i("id"))
        idleUntil("the new default filter") { GlobalData.appSettings!!.selectedFilter == 2 }
        // Lays out on every try, since the switches are rebound after the default changes.
        idleUntil("only the new default checked") { layout(); (0..1).map { filters().getChildAt(it).findViewById<CompoundButton>(R.id.filterButton).isChecked } == listOf(false, true) }

        // Deletes the first filter. The deletion is sent as id 1 only after the confirmation
        // dialog is answered.
        filters().getChildAt(0).findViewById<View>(R.id.filterDelete).performClick()
        idle()
        click()
        assertEquals(1, server.awaitFrame("FILTER_DELETE")!!.i("id"))
        idleUntil("the filter list without it") { filters().childCount == 1 }
        assertEquals(listOf("Center only"), texts(filters()))

        main.findViewById<View>(R.id.backButton).performClick()
        layout()
        // Back on the orders screen, the remaining "Center only" filter narrows the free list to
        // 1003.
        idleUntil("the filtered free orders") { layout(); ids(page<FreeOrdersFragment>()) == listOf(1003) }
    }

    // ---- rules ----

    @Test
    fun pushedOrdersLandInTheirOwnListSortedByPositionAndCountedOnTheirTab() {
        val free = open<FreeOrdersFragment>()
        val advance = page<AdvanceOrdersFragment>()
        // Pushed order 1001 is placed ahead of the seeded 1003 and 1004, not appended at the end.
        server.newFreeOrder(1001)
        idleUntil("the new free order") { ids(free).size == 3 }
        assertEquals(listOf(1001, 1003, 1004), ids(free))
        assertEquals("3", text(R.id.freeOrdersCount))
        server.newAdvanceOrder(1002)
        idleUntil("the new advance order") { ids(advance).size == 3 }
        // An advance push leaves the free list as it was. The advance count goes from 2 to 3 and
        // the reserved count stays 1.
        assertEquals(listOf(1001, 1003, 1004), ids(free))
        assertEquals("3" to "1", text(R.id.advanceOrdersCount) to text(R.id.reservedOrdersCount))
        server.deleteFreeOrder(1004)
        idleUntil("the deleted order") { ids(free) == listOf(1001, 1003) }
        assertEquals("2", text(R.id.freeOrdersCount))
    }

    @Test
    fun takingAFreeOrderSomeoneElseTookPlaysTheTakenSound() {
        val free = open<FreeOrdersFragment>()
        hearSounds()
        tap(card(free, 1004))
        // Closes 1004 on the server after its details are open, so taking it meets an order
        // already gone.
        withOrder(1004) { put("list", "closed") }
        val details = (top() as FreeOrderDetailsFragment).requireView().findViewById<ViewGroup>(R.id.intervals)
        details.getChildAt(0).findViewById<View>(R.id.text).performClick()
        server.awaitFrame("TAKE_FREE_ORDER")
        idleUntil("the taken sound") { "freeOrderTaken" in sounds.played }
        // After the taken sound, the app is back on the lists and 1004 is no longer listed.
        assertTrue(top() is OrdersFragment && 1004 !in ids(free))
    }

    /**
     * A tab of 0 stays on the page shown first. Layout runs on every try because orders arrive one
     * push at a time.
     */
    private inline fun <reified T : Fragment> open(tab: Int = 0): T {
        startSignedIn()
        main.findViewById<View>(R.id.orders).performClick()
        layout()
        if (tab != 0) { main.findViewById<View>(tab).performClick(); layout() }
        val p = page<T>()
        idleUntil("the ${T::class.simpleName} list") { layout(); loaded() && list(p).childCount == ids(p).size }
        return p
    }

    /** Whether each page lists the number of orders its tab counts (the server pushes them one by one). */
    private fun loaded() = listOf(R.id.freeOrdersCount to page<FreeOrdersFragment>(), R.id.advanceOrdersCount to page<AdvanceOrdersFragment>(),
        R.id.reservedOrdersCount to page<ReserveOrdersFragment>()).all { (tab, page) -> text(tab) == ids(page).size.toString() }

    private inline fun <reified T : Fragment> page(): T =
        (main.supportFragmentManager.findFragmentById(R.id.container) as OrdersFragment).childFragmentManager.fragments.filterIsInstance<T>().last { it.view != null }

    private fun layout() {
        idle()
        // Fixed exact sizes give RecyclerView a real viewport, so rows get laid out.
        main.window.decorView.apply { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
        idle()
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.list)

    /**
     * Reads the adapter's data, not the bound views, so it also counts orders that have no row
     * yet.
     */
    private fun ids(page: Fragment) = (list(page).adapter as BaseOrderAdapter).orders.map { it.id }

    private fun card(page: Fragment, id: Int): View {
        layout()
        // An id that is not listed gives index -1, so no view holder is found and the !! fails the
        // test.
        return list(page).findViewHolderForAdapterPosition(ids(page).indexOf(id))!!.itemView.findViewById(R.id.view)
    }

    private fun filters() = (top() as FiltersFragment).requireView().findViewById<RecyclerView>(R.id.filtersRecyclerView).also { layout() }

    /** A finger moved [dx] pixels across [view] in 40 ms: 0 is a tap, a negative distance a left swipe. */
    private fun swipe(view: View, dx: Float) {
        // Sends five events, 10 ms apart, at a fixed y of 20. For dx = -250, x runs 300, 237.5,
        // 175, 112.5, 50. The first event is DOWN, the last is UP, and the three in between are
        // MOVE.
        val t = SystemClock.uptimeMillis()
        (0..4).forEach { k ->
            val action = when (k) { 0 -> MotionEvent.ACTION_DOWN; 4 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10L, action, 300f + dx * k / 4, 20f, 0))
        }
        idle()
    }

    /**
     * A tap is a swipe of zero distance. Layout afterwards lets the screen it opened bind its
     * views.
     */
    private fun tap(view: View) { swipe(view, 0f); layout() }
}
