/*
 * Tests of server pushes that reach the driver on any screen: order offers, free and advance order
 * alerts, dispatcher changes to my order, account notices and operator messages. Each test
 * triggers a push through a named method on the test server. It then waits with idleUntil for the
 * UI, GlobalData, the frames the app sends back, or the server's confirmations. The await helper
 * waits for an overlay window that holds a given view. The messages helper reads the alert text of
 * every dialog Robolectric recorded, in the order the dialogs were shown.
 */
package sylatro.ua.fasttaxidriver

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubs.dispatch.i
import stubs.dispatch.s
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.MessagesFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData

/** S5, offers and dispatcher notices: pushes that reach the driver on any screen. */
class OffersAndNoticesTest : AppTestBase() {
    /**
     * Runs before each test, so every test starts on the signed-in main screen.
     */
    @Before
    fun start() { startSignedIn() }

    @Test
    fun anOfferedOrderShowsOverTheAppAndAcceptingItMakesItMyOrder() {
        server.offerOrder(1001)
        val offer = await(R.id.positiveButton2)
        assertTrue(texts(offer).any { "Khreshchatyk, 22" in it })
        offer.findViewById<View>(R.id.positiveButton2).performClick()
        // Accepting must send TAKE_ORDER with the offered id. After that, the app opens
        // LastOrderFragment, removes the overlay, and makes 1001 my only current order.
        assertEquals(1001, server.awaitFrame("TAKE_ORDER")!!.i("orderId"))
        idleUntil("my order") { top() is LastOrderFragment }
        assertNull(overlay(R.id.positiveButton2))
        assertEquals(listOf(1001), GlobalData.currentOrders.map { it.id })
        // The app must also confirm the original NEW_ORDER push.
        assertTrue(server.confirmations().any { it.s("command") == "NEW_ORDER" })
    }

    @Test
    fun refusingAnOfferRejectsItAndAnOfferLeftToRunOutIsNotAccepted() {
        server.offerOrder(1001)
        await(R.id.negativeButton2).findViewById<View>(R.id.negativeButton2).performClick()
        assertEquals(1001, server.awaitFrame("REJECT_ORDER")!!.i("orderId"))
        assertNull(overlay(R.id.negativeButton2))

        // Gives order 1002 a 20-second interval before it is offered, which sets the timeout
        // checked below.
        withOrder(1002) { addProperty("interval", 20) }
        server.offerOrder(1002)
        await(R.id.positiveButton2)
        idleFor(19)
        // At 19 seconds the offer is still open and there is no not-accepted alert.
        assertTrue(overlay(R.id.positiveButton2) != null && !dialogTexts().contains(app.getString(R.string.youHaveNotAcceptedOrder)))
        // Two more seconds passes the 20-second interval. The overlay closes, the alert appears,
        // and no TAKE_ORDER is sent within 200 ms.
        idleFor(2)
        assertNull(overlay(R.id.positiveButton2))
        assertTrue(dialogTexts().contains(app.getString(R.string.youHaveNotAcceptedOrder)))
        assertNull(server.awaitFrame("TAKE_ORDER", 200))
    }

    @Test
    fun newFreeAndAdvanceOrdersElsewhereSoundForTheirSectorOnceAndShowAToastEach() {
        hearSounds()
        val before = toasts().size
        server.newFreeOrder(1001)
        server.newAdvanceOrder(1006)
        idleUntil("two toasts") { toasts().size == before + 2 }
        // The two new toasts come in push order, free first and advance second. Any toasts shown
        // earlier are skipped using before.
        val (free, advance) = toasts().drop(before)
        assertTrue(free.contains("Center") && free.contains("Khreshchatyk, 22"))
        assertTrue(advance.contains(app.getString(R.string.advancedOrder)) && advance.contains("Contract House"))
        // Two orders are pushed, but only one sound is recorded, named after the free order's
        // sector.
        assertEquals("a second order within 1.5 s makes no second sound", listOf("freeOrderSector 1"), sounds.played)
    }

    @Test
    fun myOrderCancelledOrTransferredByTheDispatcherLeavesMyOrdersWithAnAlert() {
        server.orderYours(1001)
        idleUntil("my order") { GlobalData.currentOrders.size == 1 }
        server.cancelOrder(1001, 2, 1)
        idleUntil("the cancellation") { GlobalData.currentOrders.isEmpty() }
        // The alert text for a cancellation embeds the operator-fault string inside
        // orderCanceledReturnSectors.
        assertTrue(dialogTexts().contains(app.getString(R.string.orderCanceledReturnSectors, app.getString(R.string.operatorFault))))

        server.orderYours(1002)
        idleUntil("my next order") { GlobalData.currentOrders.size == 1 }
        server.transferOrder(1002)
        idleUntil("the transfer") { GlobalData.currentOrders.isEmpty() }
        assertTrue(dialogTexts().contains(app.getString(R.string.orderTransferred)))
        // Waits for both confirmations, since they may arrive after the order has already left
        // GlobalData.
        idleUntil("the confirmations") { server.confirmations().map { it.s("command") }.containsAll(listOf("ORDER_CANCELLED", "ORDER_TRANSFERRED")) }
    }

    @Test
    fun dispatcherReloadsAtAddressTakenAndCompensationReachMyOrderScreen() {
        hearSounds()
        server.orderYours(1001)
        idleUntil("my order") { top() is LastOrderFragment }
        // The frame count is recorded before the reload push, so a rise in CURRENT_ORDERS frames
        // proves the app fetched the order again.
        val loads = frames("CURRENT_ORDERS").size
        server.reloadOrder()
        alert(app.getString(R.string.orderDataChanged))
        idleUntil("the reloaded order") { frames("CURRENT_ORDERS").size > loads }

        server.autoAtAddress(1001)
        // The auto-at-address push must move my order to statusId 4.
        idleUntil("at the address") { GlobalData.currentOrders[0].statusId == 4 }
        server.orderAlreadyTaken()
        idleUntil("the taken sound") { "freeOrderTaken" in sounds.played }
        server.clientCompensation(50.0)
        // A whole amount is formatted without decimals ("50"), while orderCompensation below shows
        // two decimals ("30.00", "20.00").
        alert(app.getString(R.string.clientCompensation, "50", "UAH"))
        server.orderCompensation(30.0, 20.0)
        alert(app.getString(R.string.orderCompensation, "30.00", "UAH", "20.00", "UAH"))
        // ORDER_YOURS plus the five pushes of this test make six, one for each command in
        // NOTICES_OF_MY_ORDER.
        idleUntil("the confirmations") { server.confirmations().count { it.s("command") in NOTICES_OF_MY_ORDER } == 6 }
    }

    @Test
    fun accountNoticesShowTheirAlertAndAreConfirmed() {
        val before = messages().size
        // Fourteen pushes lead to fourteen confirmations but only thirteen alerts.
        // priorityOrdersLeft(0) shows nothing.
        server.lowBalance(); server.lowActivityRating(); server.setPenalty("Late", 50.0); server.cancelPenalty("Late", 50.0)
        // setPriority(30, 3) is shown as setPriorityOrders(3, 30), so the string's arguments are
        // in reverse order. A count of 0 switches to the no-orders string.
        server.setPriority(30, 3); server.setPriority(15, 0); server.priorityOrdersLeft(2, "18:00"); server.priorityOrdersLeft(0)
        server.unsetPriority(); server.priorityTimeout(); server.autoQueueRemove(10); server.nonTakenRemoveQueue(1)
        server.rejectedRemoveQueue(3); server.autoUnPause(30)
        idleUntil("the notices confirmed") { server.confirmations().size == 14 }
        // Waiting for the confirmations does not guarantee the last dialog is shown, so the test
        // idles once more.
        idle()
        val s = { id: Int -> app.getString(id) }
        assertEquals(listOf(s(R.string.low_balance), s(R.string.low_activity_rating), "Penalty 50 UAH: Late", "Penalty of 50 UAH was cancelled: Late",
            app.getString(R.string.setPriorityOrders, 3, 30), app.getString(R.string.setPriorityNoOrders, 15),
            app.getString(R.string.youTakeOrderWithPriority, 2, "18:00"), s(R.string.unsetPriority), s(R.string.priorityEndsTimeout),
            app.getString(R.string.autoRemoveQueue, "10"), s(R.string.removeFromQueueAfterNonTaken),
            app.getString(R.string.removeFromQueueAfterRejected, "3"), app.getString(R.string.autoUnPause, "30")), messages().drop(before))
    }

    @Test
    fun aLiveMessageFromTheOperatorIsConfirmedShownAndAnswered() {
        server.messageFromOperator("Please go to Podil")
        val box = await(R.id.messageContainer)
        // The message is confirmed on arrival, before the driver answers it.
        idleUntil("the confirmation") { frames("CONFIRM_MESSAGE").size == 1 }
        assertEquals(app.getString(R.string.msg_from, app.getString(R.string.operator)), box.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals("Please go to Podil", box.findViewById<TextView>(R.id.message).text.toString())
        box.findViewById<EditText>(R.id.alertMessage).setText("On my way")
        box.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("On my way", server.awaitFrame("MESSAGE_OPERATOR")!!.s("message"))
        assertNull(overlay(R.id.messageContainer))
    }

    @Test
    fun unreadMessagesPromptOpensTheMessagesWhereALiveMessageJoinsTheListInsteadOfAPopup() {
        server.unreadMessages()
        alert(app.getString(R.string.unread_message_show_question))
        click()
        idleUntil("the messages") { top() is MessagesFragment }
        idleUntil("the messages loaded") { frames("GET_MESSAGES").size == 1 }
        server.messageFromOperator("Road closed")
        // While MessagesFragment is open, a live message reloads the list (a second GET_MESSAGES)
        // instead of opening the popup.
        idleUntil("the messages reloaded") { frames("GET_MESSAGES").size == 2 }
        assertNull(overlay(R.id.messageContainer))
    }

    /**
     * The commands counted by the my-order notices test. Each is pushed exactly once there.
     */
    private val NOTICES_OF_MY_ORDER = setOf("RELOAD_ORDER", "AUTO_AT_ADDRESS", "ORDER_ALREADY_TAKEN", "CLIENT_COMPENSATION", "ORDER_COMPENSATION", "ORDER_YOURS")

    /**
     * Uses the view's resource entry name in the wait description, then returns the window found.
     * The !! cannot fail, because the wait has just seen that window.
     */
    private fun await(id: Int): View { idleUntil("the window with ${app.resources.getResourceEntryName(id)}") { overlay(id) != null }; return overlay(id)!! }

    /** The messages of the alerts shown, in order. */
    private fun messages() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.alertMessage)?.text?.toString() }
}
