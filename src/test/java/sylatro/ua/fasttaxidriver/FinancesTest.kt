/*
 * Covers the earnings area reached from the profile: the monthly summary, the day-by-day chart and
 * order list, payment plans, transactions, balance top-up, transfers between drivers, and
 * promotions. Tests seed earning times or settings in the server state before openFinances. They
 * then check what the app sent, through sent and frames, and the balances in the server snapshot.
 * The list and plans helpers wait for RecyclerView rows, or for plan labels loaded from the
 * server, before a test reads them.
 */
package sylatro.ua.fasttaxidriver

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.highlight.Highlight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sylatro.ua.fasttaxidriver.fragment.FinancesFragment
import sylatro.ua.fasttaxidriver.fragment.OrderDetailsFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A phone-sized screen, so the order list under the chart gets room. */
@Config(qualifiers = "w411dp-h891dp")
class FinancesTest : AppTestBase() {
    /** Profile → earnings, as the driver gets there. */
    private fun openFinances() {
        startSignedIn()
        main.findViewById<View>(R.id.profileButton).performClick()
        // The earnings button is used only after the profile reply has filled
        // GlobalData.userProfile.
        idleUntil("the profile") { GlobalData.userProfile != null }
        main.findViewById<View>(R.id.earnings).performClick()
        idle()
        assertTrue(top() is FinancesFragment)
    }

    /**
     * Waits until the list has laid out at least one row.
     */
    private fun list(id: Int): RecyclerView = v<RecyclerView>(id).also { l -> idleUntil("rows") { l.childCount > 0 } }
    /** The payment screen, once the plans the server offers are loaded (the layout's own labels show before). */
    private fun plans() { tap(R.id.payment); idleUntil("the plans") { text(R.id.paymentDaily).startsWith("Daily: ") } }
    /**
     * first throws if no driver has that call number.
     */
    private fun driver(call: Int) = server.snapshot().getAsJsonArray("drivers").map { it.asJsonObject }.first { it.get("call").asInt == call }
    private fun balance(call: Int) = driver(call).getAsJsonObject("profile").get("currentBalance").asDouble
    private fun earningsAt(vararg times: String) = server.withState { s ->
        s.getAsJsonArray("earnings").forEachIndexed { i, e -> e.asJsonObject.addProperty("time", times[i]) }
    }

    @Test
    fun earningsShowTheNetSumAndTheOrderCountsOfThisMonth() {
        // Today at midnight keeps all three earnings inside the current month.
        val today = SimpleDateFormat("dd-MM-yyyy 00:00", Locale.ENGLISH).format(Date())
        earningsAt(today, today, today)
        openFinances()
        // The month query starts on the first day of the current month at 00:00, built with the
        // same pattern the server uses.
        assertEquals(SimpleDateFormat("01-MM-yyyy 00:00", Locale.ENGLISH).format(Date()), sent("GET_EARNING").get("dateFrom").asString)
        idleUntil("the sums") { text(R.id.totalOrder) == "3" }
        assertEquals("166.50 UAH", text(R.id.money))
        // Of the three orders this month, two are done, and the net sum is 166.50 UAH.
        assertEquals("2", text(R.id.doneOrders))
    }

    @Test
    fun detailsChartTheLatestMonthByDayListTheLastDaysOrdersAndOpenAnOrder() {
        earningsAt("03-02-2024 09:20", "05-02-2024 14:05", "20-12-2023 18:40")
        openFinances()
        tap(R.id.details)
        // The chart covers only the latest month, February, which has earnings on two days.
        idleUntil("the chart") { v<BarChart>(R.id.chart).data?.dataSets?.firstOrNull()?.entries?.size == 2 }
        val chart = v<BarChart>(R.id.chart)
        assertEquals(listOf(99f, 67.5f), chart.data.dataSets[0].entries.map { it.y })
        // Bars sit at x 0 and 1, and their labels are the day of the month.
        assertEquals(listOf("03", "05"), listOf(0f, 1f).map { chart.xAxis.getLabel(it) })
        // The last day is selected by default, and its earnings are shown.
        assertEquals("05 February: 1 orders", text(R.id.dayValueTv))
        assertEquals("67.50 UAH", text(R.id.earningsValueTv))
        // Months are listed oldest first.
        assertEquals(listOf("December 2023", "February 2024"), texts(list(R.id.monthList)))
        val orders = list(R.id.listView)
        assertTrue(texts(orders).contains("Sahaidachnoho, 25"))
        val day = frames("GET_EARNING").last()
        // The selected day is queried from 00:00 to 23:59.
        assertEquals("05-02-2024 00:00" to "05-02-2024 23:59", day.get("dateFrom").asString to day.get("dateTo").asString)
        orders.getChildAt(0).performClick()
        assertEquals(902, sent("ORDER_DETAILS").get("orderId").asInt)
        idleUntil("the order details") { top() is OrderDetailsFragment }
        idle()
        assertEquals("67.50", text(R.id.amount))
    }

    @Test
    fun tappingABarOrAMonthLoadsThatDaysOrders() {
        earningsAt("03-02-2024 09:20", "05-02-2024 14:05", "20-12-2023 18:40")
        openFinances()
        tap(R.id.details)
        idleUntil("the last day's orders") { texts(list(R.id.listView)).contains("Sahaidachnoho, 25") }
        // highlightValue with callListener = true fires the selection listener as a bar tap would;
        // bar 0 is the 3rd.
        v<BarChart>(R.id.chart).highlightValue(Highlight(0f, 99f, 0), true)
        idle()
        assertEquals("03 February: 1 orders", text(R.id.dayValueTv))
        idleUntil("the day's orders") { texts(list(R.id.listView)).contains("Khreshchatyk, 22") }
        // The first month row is December 2023, since the list is oldest first. Choosing it
        // redraws the chart with that month's single day.
        list(R.id.monthList).getChildAt(0).performClick()
        idle()
        assertEquals(listOf("20"), listOf(0f).map { v<BarChart>(R.id.chart).xAxis.getLabel(it) })
        assertEquals("20 December: 1 orders", text(R.id.dayValueTv))
    }

    @Test
    fun choosingTheDailyPlanChargesItAndShowsItsPaidUntilDate() {
        openFinances()
        plans()
        v<View>(R.id.paymentDaily).performClick()
        v<View>(R.id.save).performClick()
        assertTrue(dialogTexts().contains("Switch to Daily for 70.00 UAH?"))
        click()
        // Choosing the daily plan sends payment type 3.
        assertEquals(3, sent("SET_PAYMENT").get("paymentTypeId").asInt)
        idleUntil("the new plan") { text(R.id.currentTariff).startsWith("Daily, paid until ") }
        // The label's date is the profile's paymentAvailTo after the plan change.
        assertEquals(GlobalData.userProfile!!.paymentAvailTo, text(R.id.currentTariff).substringAfter("until "))
        assertFalse(v<View>(R.id.save).isShown)
        // The balance drops from 250 to 180 after the 70.00 UAH charge.
        assertEquals(180.0, balance(25), 1e-9)
    }

    @Test
    fun aPlanCannotBeChangedDuringAnOrderNorPaidWithoutFunds() {
        openFinances()
        // The server pushes status 5 while the screen is open, and the payment button then refuses
        // to open the plans.
        server.setStatus(5)
        idleUntil("the order status") { GlobalData.status?.statusId == 5 }
        v<View>(R.id.payment).performClick()
        assertTrue(dialogTexts().contains("The payment plan cannot be changed during an order."))
        server.setStatus(3)
        idleUntil("the free status") { GlobalData.status?.statusId == 3 }
        plans()
        v<View>(R.id.paymentMonthly).performClick()
        v<View>(R.id.save).performClick()
        click()
        idleUntil("the refusal") { dialogTexts().contains("Not enough funds to change the payment plan.") }
        // The refused monthly plan leaves the balance at 250.
        assertEquals(250.0, balance(25), 1e-9)
    }

    @Test
    fun transactionsListTheDriversOperations() {
        openFinances()
        tap(R.id.transactions)
        // The first page of transactions is requested with offset 0.
        assertEquals(0, sent("TRANSACTIONS").get("offset").asInt)
        idleUntil("the operations") { texts(list(R.id.transactionList)).containsAll(listOf("-11.00 UAH", "-7.50 UAH", "200.00 UAH")) }
    }

    /**
     * Sets the charge page and the first driver's paid-until date, opens finances, taps top-up,
     * and returns the activity started, or null if none was started.
     */
    private fun topUp(paidUntil: String?): Intent? {
        server.withState { s ->
            s.getAsJsonObject("settings").addProperty("chargeWebPage", "https://pay.example/driver")
            s.getAsJsonArray("drivers")[0].asJsonObject.getAsJsonObject("profile").addProperty("paymentAvailTo", paidUntil)
        }
        openFinances()
        v<View>(R.id.boostBalance).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun topUpOpensTheChargePageInTheBrowser() {
        // An empty paid-until date lets the charge page open in the browser.
        val page = topUp("")!!
        assertEquals(Intent.ACTION_VIEW to "https://pay.example/driver", page.action to page.dataString)
    }

    @Test
    fun topUpIsNotOfferedWhileAPaidPlanRuns() = assertEquals(null, topUp("01-01-2030 00:00"))

    @Test
    fun moneyIsTransferredToAnotherDriverOfTheService() {
        openFinances()
        tap(R.id.transfer)
        v<EditText>(R.id.driverEt).setText("31")
        v<EditText>(R.id.amountEt).setText("50")
        v<View>(R.id.transfer).performClick()
        val f = sent("FUNDS_TRANSFER")
        // The frame carries the recipient's call number and the amount as numbers.
        assertEquals(31 to 50.0, f.get("driverToCall").asInt to f.get("amount").asDouble)
        idleUntil("the confirmation") { dialogTexts().contains("50.0 transferred to driver 31.") }
        // Driver 25 goes from 250 to 200, so driver 31, now at 170, held 120 before.
        assertEquals(200.0 to 170.0, balance(25) to balance(31))
        v<View>(R.id.transfer).performClick(); idle()
        // The fields are cleared after a transfer, so tapping again sends nothing.
        assertNull("the cleared fields send nothing", server.awaitFrame("FUNDS_TRANSFER", 300))
    }

    @Test
    fun aTransferGoesNeitherToMyselfNorToAnUnknownDriver() {
        openFinances()
        tap(R.id.transfer)
        v<EditText>(R.id.amountEt).setText("50")
        v<EditText>(R.id.driverEt).setText("25")
        // A transfer to one's own call number is stopped before anything is sent.
        v<View>(R.id.transfer).performClick()
        v<EditText>(R.id.driverEt).setText("99")
        v<View>(R.id.transfer).performClick()
        assertEquals(99, sent("FUNDS_TRANSFER").get("driverToCall").asInt)
        idleUntil("the refusal") { dialogTexts().contains("Driver not found.") }
        // Only the transfer to driver 99 reached the server.
        assertEquals(1, frames("FUNDS_TRANSFER").size)
    }

    @Test
    fun promotionsListTheServicesCampaigns() {
        openFinances()
        tap(R.id.actions)
        // Two campaigns are loaded, and the empty view stays hidden.
        idleUntil("the campaigns") { v<RecyclerView>(R.id.actionList).adapter?.itemCount == 2 }
        assertFalse(v<View>(R.id.emptyView).isShown)
        assertTrue(frames("GET_ACTIONS").isNotEmpty())
    }
}
