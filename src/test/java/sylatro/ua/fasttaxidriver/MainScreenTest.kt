/*
 * Checks what the main screen does at start-up and on server pushes: the version and licence
 * checks, a missing payment plan, the voice-pack download, app rating, the status and queue
 * display, and the pause switch. Each test changes a server setting or state before startSignedIn.
 * It then reads dialogs, started activities, notifications, toasts, sound-pool calls or frames.
 * orderOffered treats a visible new-order accept button as an order being offered.
 */
package sylatro.ua.fasttaxidriver

import android.app.Notification
import android.app.NotificationManager
import android.media.SoundPool
import android.os.Environment
import android.widget.CompoundButton
import android.widget.TextView
import com.google.gson.JsonParser
import https.HttpsStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import sylatro.ua.fasttaxidriver.fragment.PaymentMethodFragment
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.service.PlayerService
import java.io.File

class MainScreenTest : AppTestBase() {
    /** Whether a new-order window (overlay or dialog) is up. */
    private fun orderOffered() = overlay(R.id.positiveButton2) != null

    @Test
    fun aHigherServerVersionBlocksTheAppUntilItIsUpdated() {
        // The server's 1.3.02 is higher than the installed 1.3.01.
        setting("currentVersion", "1.3.02")
        val main = startSignedIn()
        val update = dialogWith(app.getString(R.string.newVersionFound))!!
        // The update dialog cannot be dismissed.
        assertFalse(shadowOf(update).isCancelable)
        update.click(R.id.positiveButton)
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        // Opening the store page also finishes the activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun versionsAreComparedPartByPart() {
        // The installed 1.3.01 is older than 1.4.1 although "1301" has more digits than "141".
        setting("currentVersion", "1.4.1")
        startSignedIn()
        assertNotNull(dialogWith(app.getString(R.string.newVersionFound)))
    }

    @Test
    fun anExpiredLicenceWarnsAndDropsOrdersOfferedFromSectors() {
        // Negative days left means the licence has already expired.
        setting("licensePeriodLeft", -1)
        startSignedIn()
        assertNotNull(dialogWith(app.getString(R.string.licenseExpired)))
        server.offerOrder(1001)
        // The app still confirms the offer to the server, but no order window appears.
        idleUntil("the offer confirmed") { server.confirmations().isNotEmpty() }
        idle()
        assertFalse(orderOffered())
    }

    @Test
    fun aLicenceEndingInThreeDaysAndTheInstalledVersionOnlyWarn() {
        // Three days left only warns. The server's default version raises no update dialog.
        setting("licensePeriodLeft", 3)
        startSignedIn()
        assertNotNull(dialogWith(app.getString(R.string.licenseExpiredInDays, "3")))
        assertNull(dialogWith(app.getString(R.string.newVersionFound)))
        server.offerOrder(1001)
        // With a licence still running, offers are shown.
        idleUntil("the offered order") { orderOffered() }
    }

    @Test
    fun withoutAPaymentPlanABannerAndADialogLeadToThePaymentScreen() {
        setting("paymentActive", false)
        val main = startSignedIn()
        val banner = main.findViewById<TextView>(R.id.problemsTv)
        // The banner is visible and includes the no-payment text.
        assertTrue(banner.isShown && app.getString(R.string.noPaymentType) in banner.text)
        dialogWith(app.getString(R.string.no_payment_type_selected_non_cash))!!.click(R.id.positiveButton)
        idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is PaymentMethodFragment })
    }

    @Test
    fun theVoicePackOfferedAtStartIsDownloadedUnpackedAndPlayedForItsSector() {
        HttpsStandIn.start()
        // The voice pack is fetched from the path served by HttpsStandIn.
        setting("soundPath", HttpsStandIn.soundPath)
        startSignedIn()
        val offer = app.getString(R.string.soundFoundOnServer)
        idleUntil("the voice pack offer") { dialogWith(offer) != null }
        dialogWith(offer)!!.click(R.id.positiveButton)
        idleUntil("the unpacked sounds") { dialogWith(app.getString(R.string.soundsDownloadSuccessfully)) != null }
        // The unpacked sector sounds land under sound/sectors in the app's Downloads folder.
        val sound = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sound/sectors/1.mp3").path
        // Reads PlayerService's private systemSoundPool by reflection.
        val pool = ReflectionHelpers.getField<SoundPool>(runStarted(PlayerService::class.java).get(), "systemSoundPool")
        server.newFreeOrder(1003)
        // Retried inside runCatching until the load notice for that path is accepted. After that,
        // the new order's sector sound has been played.
        idleUntil("the sector sound loaded") { runCatching { shadowOf(pool).notifyPathLoaded(sound, true) }.isSuccess }
        assertTrue(shadowOf(pool).wasPathPlayed(sound))
    }

    @Test
    fun ratingTheAppSendsTheRatingOpensTheStoreAndTheReplyReachesThePresenter() {
        setting("showRankApplicationDialog", true)
        StorageUtil.saveAppSettings(AppSettings(fileLoggerEnabled = true))
        val main = startSignedIn()
        dialogWith(app.getString(R.string.rate_us_in_play_store))!!.click(R.id.positiveButton)
        // The rating dialog's positive button sends result 1 before opening the store page.
        assertEquals(1, server.awaitFrame("SET_RANK_APPLICATION")!!.get("result").asInt)
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        idleUntil("the reply at the presenter") { ShadowLog.getLogs().any { it.msg == "Rank Application: Success" } }
    }

    @Test
    fun theStatusAndQueuePositionsTheServerPushesShowInTheToolbarAndTheNotification() {
        val main = startSignedIn()
        runStarted(LocationService::class.java)
        // Adds driver 25 to the second queue, which the status line later shows as Pechersk.
        server.withState { it.getAsJsonArray("queues")[1].asJsonObject.getAsJsonArray("drivers").add(JsonParser.parseString("""{"call": 25, "dt": "01-01-2024 08:00:00"}""")) }
        server.positions()
        server.setStatus(4)
        val status = main.findViewById<TextView>(R.id.driverStatus)
        idleUntil("the pushed status") { status.text.startsWith("Going to client") }
        // The status line shows the status name followed by each queue with the driver's position
        // in it.
        assertEquals("Going to client : Pechersk: 1; ", status.text.toString())
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1).extras
        // Notification 1's title starts with the driver's call number, and its text repeats the
        // toolbar status.
        assertEquals("25 (City Taxi): " + status.text, "${bar.getCharSequence(Notification.EXTRA_TITLE)}: ${bar.getCharSequence(Notification.EXTRA_TEXT)}")
        status.performClick()
        // Tapping the status opens a dialog with the queue positions.
        assertNotNull(dialogWith("Pechersk: 1;"))
    }

    @Test
    fun thePauseSwitchPausesAndResumesAndThePauseGapHolds() {
        // A 5-minute gap is required between pauses.
        server.withState { it.getAsJsonObject("rules").addProperty("pauseGapMinutes", 5) }
        val main = startSignedIn()
        val pause = main.findViewById<CompoundButton>(R.id.pauseSwitch)
        val status = main.findViewById<TextView>(R.id.driverStatus)
        // Taps the switch and waits for the expected toast.
        fun toggle(said: String) { pause.performClick(); idleUntil(said) { toast() == said } }
        // The first pause is granted for 30 minutes.
        toggle(app.getString(R.string.pause_is_turned_on_time, "30"))
        idleUntil("the paused status") { status.text.startsWith("Paused") }
        assertTrue(pause.isChecked)
        toggle(app.getString(R.string.unpaused_successfully))
        idleUntil("the free status") { status.text.startsWith("Free") }
        assertFalse(pause.isChecked)
        // Pausing again right after resuming falls inside the 5-minute gap, so it is refused and
        // the switch stays off.
        toggle(app.getString(R.string.paused_avail_in_minutes, "5"))
        assertFalse(pause.isChecked)
    }
}
