/*
 * Tests the driver's profile menu end to end under Robolectric. Each test signs in, opens the
 * profile from the toolbar button, follows one menu entry or button, and then checks what the
 * screen shows and the command frame the test server received. ProfileScreens follows every tap
 * and click with a 20 ms advance of the main looper. Its open helper repeats that advance until
 * the wanted fragment is on top and its own readiness check passes. Tests that change server state
 * do so through server.withState, either before opening the profile or before reopening it, so the
 * screen shows the changed values.
 */
package sylatro.ua.fasttaxidriver

import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sylatro.ua.fasttaxidriver.adapter.MessageAdapter
import sylatro.ua.fasttaxidriver.fragment.*
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationService
import java.time.Duration

/** The profile menu as a signed-in driver reaches it from the toolbar, with helpers for its screens and dialogs. */
abstract class ProfileScreens : AppTestBase() {
    /** A frame's time on the clock, so the screens lay out and show. */
    protected fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    /**
     * Each tap and click settles afterwards, so any view work they post has run before the test
     * reads the screen.
     */
    override fun tap(id: Int) { super.tap(id); settle() }
    override fun click(id: Int) { super.click(id); settle() }
    /**
     * Polls through idleUntil, labelled with the fragment's simple name, and advances the looper
     * each round. It ends once top() is an instance of type and ready() is true, so ready can wait
     * for data that arrives after the fragment itself, such as a filled name or a list size.
     */
    protected fun <F : Fragment> open(type: Class<F>, ready: () -> Boolean = { true }) =
        idleUntil(type.simpleName, 30_000) { settle(); type.isInstance(top()) && ready() }
    protected fun rows(id: Int) = rows(v<RecyclerView>(id))
    /**
     * Scrolls to position i and settles first, because a RecyclerView only has a view holder for
     * positions it has laid out. The !! fails the test if the row still has none.
     */
    protected fun row(id: Int, i: Int): View = v<RecyclerView>(id).let { it.scrollToPosition(i); settle(); it.findViewHolderForAdapterPosition(i)!!.itemView }

    /**
     * Waits until the name field is filled, so assertions read profile values instead of the empty
     * layout.
     */
    protected fun profile() {
        startSignedIn()
        main.findViewById<View>(R.id.profileButton).performClick()
        open(ProfileFragment::class.java) { text(R.id.profileName) != "" }
    }

    /**
     * Opens the profile, taps the menu entry, then waits for the fragment of the given type and
     * its readiness check.
     */
    protected fun menu(item: Int, type: Class<out Fragment>, ready: () -> Boolean = { true }) { profile(); tap(item); open(type, ready) }
}

class ProfileMenuTest : ProfileScreens() {
    /**
     * Reads the message texts from the adapter rather than from the rows, so items that are not
     * laid out still count. Before the list has a MessageAdapter it returns an empty list, which
     * keeps the polling conditions from throwing.
     */
    private fun messages() = (v<RecyclerView>(R.id.messages).adapter as? MessageAdapter)?.messages?.map { it.text } ?: listOf()

    @Test
    fun profileShowsDriverRatingBalanceWaitTimeAndActivityChart() {
        profile()
        assertEquals("25 Ivan Petrenko", text(R.id.profileName))
        // String.format uses the default locale, so the expected text matches the app's
        // formatting. In a locale with a dot separator, 4.9 and 120 give 4.90 (120).
        assertEquals(String.format("%.2f (%d)", 4.9, 120), text(R.id.ratingCounter))
        assertEquals(String.format("%.2f UAH", 250f), text(R.id.balance))
        assertEquals("Waiting: 00:05:00", text(R.id.waitTime))
        val chart = v<PieChart>(R.id.ratingChart)
        // The chart centre shows the activity rating. At 85, its first slice is green.
        assertEquals("85", chart.centerText.toString())
        assertEquals(ContextCompat.getColor(main, R.color.colorGreen), chart.data.dataSet.colors[0])
        assertTrue(server.awaitFrame("GET_PROFILE", 0) != null)
    }

    @Test
    fun activityChartColourAndBalanceColourFollowTheThresholds() {
        // Activity rating 40 and a balance of -5.0 are set before the profile opens. The asserts
        // below expect yellow for 40 and red text for a negative balance.
        server.withState { s -> s.getAsJsonArray("drivers")[0].asJsonObject.getAsJsonObject("profile").apply { addProperty("activityRating", 40); addProperty("currentBalance", -5.0) } }
        profile()
        assertEquals(ContextCompat.getColor(main, R.color.colorYellow), v<PieChart>(R.id.ratingChart).data.dataSet.colors[0])
        assertEquals(Color.RED, v<TextView>(R.id.balance).currentTextColor)
        // The rating drops to 30 while the screen is open. The button is pressed twice with a
        // settle between, and the wait ends only once the chart centre reads 30, so the colour
        // check runs against the reloaded profile.
        server.withState { s -> s.getAsJsonArray("drivers")[0].asJsonObject.getAsJsonObject("profile").addProperty("activityRating", 30) }
        main.findViewById<View>(R.id.profileButton).performClick(); settle()
        main.findViewById<View>(R.id.profileButton).performClick()
        open(ProfileFragment::class.java) { v<PieChart>(R.id.ratingChart).centerText == "30" }
        // With 85, 40 and 30, the three tests of the chart cover green, yellow and dark red.
        assertEquals(ContextCompat.getColor(main, R.color.colorDarkRed), v<PieChart>(R.id.ratingChart).data.dataSet.colors[0])
    }

    @Test
    fun themeButtonSwitchesToDayModeSavesItAndRecreates() {
        profile()
        tap(R.id.changeTheme)
        // The wait polls because switching to day mode also recreates the screen. It ends once the
        // default night mode is MODE_NIGHT_NO.
        idleUntil("the recreated screen") { settle(); AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO }
        // The saved app settings hold theme 0 for day mode.
        assertEquals(0, StorageUtil.loadAppSettings()!!.theme)
    }

    @Test
    fun sosIsSentAfterConfirmation() {
        profile()
        tap(R.id.sos)
        assertTrue("Send an SOS signal?" in dialogTexts())
        // Confirming the dialog is what sends the SOS. The alert and the SOS frame are checked
        // only after it.
        click()
        alert("SOS signal sent.")
        assertTrue(server.awaitFrame("SOS", 0) != null)
    }

    @Test
    fun callMeListsTheDispatchPhonesToDialAndWithoutPhonesAsksForACallBack() {
        profile()
        tap(R.id.callMe)
        val phones = dialog().findViewById<RecyclerView>(R.id.phonesList)
        // Two dispatch phones are expected. Tapping the second one starts ACTION_DIAL with a tel:
        // URI, which opens the dialer without placing a call.
        idleUntil("the phones") { settle(); phones.childCount == 2 }
        phones.getChildAt(1).findViewById<View>(R.id.phone).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+380671234567", dial.dataString)
        click(R.id.negativeButton)

        // Emptying the phone list in GlobalData switches the same button to the call-back request,
        // which sends CALL_ME once confirmed.
        GlobalData.driverSettings!!.phones!!.clear()
        tap(R.id.callMe)
        assertTrue("Ask the operator to call you back?" in dialogTexts())
        click()
        alert("The operator will call you back.")
        assertTrue(server.awaitFrame("CALL_ME", 0) != null)
    }

    @Test
    fun messagesListWriteToADriverAndALiveMessageReloadsTheList() {
        // The screen counts as ready only when three messages are loaded, so the size checks below
        // start from a known count.
        menu(R.id.messages, MessagesFragment::class.java) { messages().size == 3 }
        assertEquals("Welcome to the line!", messages()[0])
        tap(R.id.sendMessage)
        // Choosing forDriver sends to one driver by call sign. The 31 typed here comes back as
        // driverTo in the MESSAGE_DRIVER frame.
        dialog().findViewById<RadioButton>(R.id.forDriver).isChecked = true
        dialog().findViewById<EditText>(R.id.driverNumber).setText("31")
        dialog().findViewById<EditText>(R.id.alertMessage).setText("On my way")
        click()
        idleUntil("sent") { settle(); toast() == "Message sent" }
        assertEquals("31", server.awaitFrame("MESSAGE_DRIVER", 0)!!["driverTo"].asString)

        // A pushed operator message makes the list reload. It grows from 3 to 5, ending with the
        // sent message and then the pushed one.
        server.messageFromOperator("Go to Podil")
        idleUntil("the reloaded list") { settle(); messages().size == 5 }
        assertEquals(listOf("On my way", "Go to Podil"), messages().takeLast(2))
    }

    @Test
    fun messageFormChecksTextAndCallSignAndALongPressDeletesAMessage() {
        menu(R.id.messages, MessagesFragment::class.java) { rows(R.id.messages).isNotEmpty() }
        tap(R.id.sendMessage)
        // An empty form gives the missing-text alert first. The text is checked before the call
        // sign, so a filled text with no call sign gives the second alert.
        click()
        alert("Enter a message.")
        click(R.id.negativeButton)
        dialog().findViewById<RadioButton>(R.id.forDriver).isChecked = true
        dialog().findViewById<EditText>(R.id.alertMessage).setText("Hello")
        click()
        alert("Enter the driver's call sign.")
        click(R.id.negativeButton)
        // Call sign 99 passes the form checks, but the send fails and shows the error_send_message
        // alert.
        dialog().findViewById<EditText>(R.id.driverNumber).setText("99")
        click()
        alert(main.getString(R.string.error_send_message))
        click(R.id.negativeButton)

        // A long press on the first row asks for deletion. Confirming removes that row and sends
        // DELETE_MESSAGE with message id 1, leaving the other two messages.
        row(R.id.messages, 0).performLongClick(); settle()
        click()
        idleUntil("the row removed") { settle(); messages() == listOf("Heavy traffic on Paton bridge.", "Hi, are you near Podil?") }
        assertEquals(1, server.awaitFrame("DELETE_MESSAGE", 0)!!["messageId"].asInt)
    }

    @Test
    fun newsListOpensTheDetails() {
        menu(R.id.news, NewsFragment::class.java) { rows(R.id.newsRecyclerView).size == 2 }
        assertTrue("Service station discount" in texts(v(R.id.newsRecyclerView)))
        // The second row opens news id 2, and the NEWS_DETAILS frame carries that id.
        rows(R.id.newsRecyclerView)[1].findViewById<View>(R.id.newsId).performClick()
        open(NewsDetailsFragment::class.java) { text(R.id.title) != "" }
        assertEquals("Service station discount", text(R.id.title))
        assertEquals("Show the app at AutoPro to get 15% off.", text(R.id.description))
        assertEquals(2, server.awaitFrame("NEWS_DETAILS", 0)!!["newsId"].asInt)
    }

    @Test
    fun partnerCategoriesListThePartnersAndTheirDetails() {
        menu(R.id.partners, CategoriesFragment::class.java) { rows(R.id.categoriesRecyclerView).size == 2 }
        // A category row reads its name, then its partner count, which matches the two partner
        // rows below.
        assertEquals(listOf("Car service", "2"), texts(rows(R.id.categoriesRecyclerView)[0]))
        rows(R.id.categoriesRecyclerView)[0].findViewById<View>(R.id.categoryId).performClick()
        open(PartnersFragment::class.java) { rows(R.id.partnersRecyclerView).size == 2 }
        assertEquals("Car service", text(R.id.header))
        rows(R.id.partnersRecyclerView)[0].findViewById<View>(R.id.partnerId).performClick()
        open(PartnerDetailsFragment::class.java) { text(R.id.descriptionShort) != "" }
        assertEquals("AutoPro", text(R.id.name))
        assertEquals("15% off service", text(R.id.descriptionShort))
    }

    @Test
    fun diagnosticsListTheStateAndOpenTheNetworkTest() {
        menu(R.id.diagnostic, DiagnosticFragment::class.java) { rows(R.id.rv_information).isNotEmpty() }
        // The row is found by its heading in GlobalData.informationList, so the test does not
        // depend on the order of the entries. row() scrolls it into view first.
        row(R.id.rv_information, GlobalData.informationList.indexOfFirst { it.head == "Connected to the server" }).findViewById<View>(R.id.problemView).performClick()
        open(NetTestFragment::class.java)
        assertEquals(main.getString(R.string.yes), text(R.id.serverValue))
    }

    @Test
    fun gpsTestShowsTheFixOfTheLocationServiceTheAppStarted() {
        menu(R.id.diagnostic, DiagnosticFragment::class.java)
        gps(start = false)
        // The GPS provider is switched off and on before the fix. The wait below needs both the
        // gpsOn entry in the information list and a last driver location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        fix(50.4476, 30.5222)
        val on = main.getString(R.string.gpsOn)
        idleUntil("the GPS entry") { settle(); GlobalData.informationList.any { it.head == on } && LocationService.lastDriverLocation != null }
        row(R.id.rv_information, GlobalData.informationList.indexOfFirst { it.head == on }).findViewById<View>(R.id.problemView).performClick()
        open(GpsTestFragment::class.java)
        // The test screen shows the fix as given: 50.4476 and 30.5222.
        assertEquals(listOf("50.4476", "30.5222"), listOf(text(R.id.latitudeValue), text(R.id.longitudeValue)))
        assertEquals(main.getString(R.string.enabled), text(R.id.gpsStatus))
    }

    @Test
    fun noPaymentPlanBannerLeadsThroughDiagnosticsToThePaymentScreenWithTheStartProfilesPlan() {
        // With paymentActive false, the start screen shows a problem banner that leads to
        // diagnostics.
        setting("paymentActive", false)
        startSignedIn()
        idleUntil("the start profile") { main.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        // Dialogs shown at start are dismissed before the banner is clicked.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        main.findViewById<View>(R.id.problemsTv).performClick()
        open(DiagnosticFragment::class.java) { rows(R.id.rv_block_work).isNotEmpty() }
        // The first blocking row opens the payment screen, which shows the start profile's plan as
        // the current tariff.
        rows(R.id.rv_block_work)[0].findViewById<View>(R.id.problemView).performClick()
        open(PaymentMethodFragment::class.java)
        assertEquals("Percent per order", text(R.id.currentTariff))
    }

    @Test
    fun appSettingsAreSavedWhenLeavingTheScreen() {
        menu(R.id.settings, SettingsFragment::class.java)
        v<View>(R.id.requiredOrdersVibro).performClick()
        // Spinner index 5 is expected to be saved as navigationCode 5.
        v<Spinner>(R.id.select_navigation).setSelection(5); settle()
        // The choices are checked after the back press, since the test expects them to be saved on
        // leaving the screen.
        main.onBackPressed(); settle()
        val saved = StorageUtil.loadAppSettings()!!
        assertEquals(true, saved.mandatoryOrderVibration)
        assertEquals(5, saved.navigationCode)
    }

    @Test
    fun changingTheConnectionClearsTheAccountLogsOffAndOpensSignIn() {
        menu(R.id.settings, SettingsFragment::class.java)
        // Confirming the change sends LOGOFF, opens AuthActivity and clears the stored user data.
        tap(R.id.changeConnectionSettings)
        click()
        assertTrue(server.awaitFrame("LOGOFF") != null)
        // Robolectric's nextStartedActivity removes each intent as it is read, so the poll keeps
        // reading until the AuthActivity start turns up.
        idleUntil("the sign-in screen") { settle(); shadowOf(app).nextStartedActivity?.component?.className?.endsWith("AuthActivity") == true }
        assertNull(StorageUtil.loadUserData(app))
    }

    @Test
    fun aboutShowsVersionDeviceAndTheLicence() {
        menu(R.id.about, AboutFragment::class.java)
        assertEquals("Version 1.3.01", text(R.id.version))
        // The device id differs between runs, so only its prefix is checked.
        assertTrue(text(R.id.deviceId).startsWith("Device ID: "))
        tap(R.id.license)
        assertEquals("License agreement", texts(dialog())[0])
    }

    @Test
    fun logOutSendsLogoffAndQuits() {
        profile()
        tap(R.id.logout)
        assertTrue("Log out of your account?" in dialogTexts())
        click()
        // The activity finishing marks the quit. Afterwards the socket manager in GlobalData is
        // null.
        idleUntil("quit") { settle(); main.isFinishing }
        assertTrue(server.awaitFrame("LOGOFF", 0) != null)
        assertNull(GlobalData.socketManager)
    }
}
