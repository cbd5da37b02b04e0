/*
 * Exercises the app's background work under Robolectric: periodic TRACKING frames and price-zone
 * checks from the location service, sounds and vibration from the player service, push handling,
 * the file log and the language switch. Each test signs in, starts the service it needs and drives
 * the test server or the location provider. It then idles the looper until the expected frame,
 * notification or playback appears. Location state lives in static fields of LocationService,
 * LocationHelper and GlobalData, so tests that depend on a first fix clear lastDriverLocation
 * before tracking starts.
 */
package sylatro.ua.fasttaxidriver

import android.app.Notification
import android.app.NotificationManager
import android.location.LocationManager
import android.media.SoundPool
import android.os.Environment
import android.os.Vibrator
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.service.FCMService
import sylatro.ua.fasttaxidriver.service.PlayerService
import java.io.File

class BackgroundTest : AppTestBase() {
    private fun tracked() = frames("TRACKING")
    /**
     * Returns the started location service only after its first TRACKING frame has arrived, so
     * later counts of tracked() start from one.
     */
    private fun startTracking() = gps().also { idleUntil("the first report") { tracked().size == 1 } }

    @Test
    fun myLocationIsReportedToTheDispatcherEveryTenSecondsUnderAnOngoingNotification() {
        val main = startSignedIn()
        val service = startTracking()
        // The first report goes out before any fix, so its coordinates are flagged invalid.
        assertFalse(tracked()[0].get("validCoordinates").asBoolean)
        nextFix(50.4476, 30.5222)
        idleFor(5)
        // Reports come every 10 s, so the second one is the first that can carry the fix fed just
        // before.
        idleUntil("the next report") { tracked().size == 2 }
        val report = tracked()[1]
        assertTrue(report.get("validCoordinates").asBoolean)
        assertEquals(50.4476 to 30.5222, report.get("latitude").asDouble to report.get("longitude").asDouble)
        idleUntil("the ping") { !GlobalData.netWorkStats?.ping.isNullOrEmpty() }
        // The tracking service must run in the foreground under a notification the user cannot
        // swipe away.
        assertTrue(shadowOf(service.get()).lastForegroundNotification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        server.setStatus(2)
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The status change is shown by posting notification id 1; this waits until it exists.
        idleUntil("the status in the notification") { bar.getNotification(1) != null }
        val extras = bar.getNotification(1).extras
        assertEquals("25 (City Taxi)", extras.getString(Notification.EXTRA_TITLE))
        // The notification text must match what the main screen's status view shows.
        assertEquals(main.findViewById<TextView>(R.id.driverStatus).text.toString(), extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun gpsSwitchedOnAfterTheStartGivesFixes() {
        startSignedIn()
        // Cleared so the assertion below can only pass on a fix received after GPS is switched on.
        LocationService.lastDriverLocation = null
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        runStarted(LocationService::class.java)
        // GPS is enabled only after the service has started, so the service has to pick up a
        // provider that was off at its start.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        nextFix(50.4476, 30.5222)
        assertEquals(50.4476, LocationService.lastDriverLocation!!.latitude, 1e-9)
    }

    @Test
    fun mockAndInaccurateFixesAreReportedInvalidAndKeepTheLastGoodPosition() {
        startSignedIn()
        startTracking()
        nextFix(50.4476, 30.5222)
        nextFix(50.40, 30.40, mock = true)
        // A mock fix alone is enough to turn location tracking off.
        assertFalse(LocationService.trackLocation)
        nextFix(50.4476, 30.5222)
        // An accuracy of 80 m makes this fix inaccurate, and the test expects it to be rejected.
        nextFix(50.41, 30.41, accuracy = 80f)
        idleFor(10)
        // one report every 10 s from the start: the fourth is the first after the inaccurate fix
        idleUntil("the report after the fixes") { tracked().size == 4 }
        val report = tracked()[3]
        assertFalse(report.get("validCoordinates").asBoolean)
        // The invalid report still carries the last good latitude, 50.4476, not 50.41 from the
        // rejected fix.
        assertEquals(50.4476, report.get("latitude").asDouble, 1e-9)
    }

    @Test
    fun inCityMeansInsideAPriceZoneOrWithinFifteenMetresOfItsBorder() {
        startSignedIn()
        LocationService.lastDriverLocation = null
        startTracking()
        // With no fix yet, whether the driver is in the city is unknown (null), not false.
        assertNull(LocationHelper.isInCity)
        nextFix(50.445, 30.52)
        assertEquals(true to 1, LocationHelper.isInCity to LocationHelper.currentPriceZoneId)
        nextFix(50.4521, 30.52)
        assertEquals(true, LocationHelper.isInCity)
        // At 0.01° of latitude ≈ 1111 m, the 0.0009° step from 50.4521 is about 100 m, so this fix
        // leaves the zone's 15 m margin.
        nextFix(50.4530, 30.52)
        assertEquals(false, LocationHelper.isInCity)
        assertEquals(1111.0, LocationHelper.getDistance(50.45, 30.52, 50.46, 30.52), 1.0)
        assertEquals(0.0, LocationHelper.getDistance(50.45, 30.52, 50.45, 30.52), 0.0)
    }

    /**
     * Reads the service's private sound pool by reflection so that its shadow can report loads and
     * playbacks.
     */
    private fun pool(player: PlayerService) = shadowOf(PlayerService::class.java.getDeclaredField("systemSoundPool").apply { isAccessible = true }.get(player) as SoundPool)

    /** How many times the service loaded (and, once loaded, plays) this sound. */
    private fun plays(player: PlayerService, res: Int) = pool(player).run {
        // Clears earlier playbacks so the count covers only what this call triggers.
        clearPlayed()
        // Marks the sound as loaded, which lets a sound that was waiting on the load play; a
        // failure here is ignored so the count can still be read.
        runCatching { notifyResourceLoaded(res, true) }
        getResourcePlaybacks(res).size
    }

    @Test
    fun anOperatorMessagePlaysTheMessageSoundAndVibrates() {
        StorageUtil.saveAppSettings(AppSettings(messageVibration = true))
        startSignedIn()
        val player = runStarted(PlayerService::class.java).get()
        server.messageFromOperator("Please call the office")
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        idleUntil("the vibration") { vibrator.isVibrating }
        // An operator message with messageVibration on vibrates for 500 ms.
        assertEquals(500L, vibrator.milliseconds)
        assertEquals(1, plays(player, R.raw.en_new_message))
    }

    @Test
    fun soundsWaitForTheServiceStartAndASilencedEventPlaysNothing() {
        StorageUtil.saveAppSettings(AppSettings(freeOrderSound = 0))
        startSignedIn()
        // The service is created without onStartCommand, so sounds requested now must wait.
        val player = runStarted(PlayerService::class.java, start = false)
        server.messageFromOperator("First")
        // The server's confirmation shows the message was handled, yet no sound may have played.
        idleUntil("the message") { server.confirmations().isNotEmpty() }
        assertEquals(0, plays(player.get(), R.raw.en_new_message))
        // Running onStartCommand releases the sound that was held back.
        player.startCommand(0, 1)
        assertEquals(1, plays(player.get(), R.raw.en_new_message))
        server.orderAlreadyTaken()
        server.messageFromOperator("Second")
        // Waiting for the later message's sound gives the order-taken event sent before it time to
        // be handled before its count is checked.
        idleUntil("the second message sound") { plays(player.get(), R.raw.en_new_message) == 2 }
        assertEquals(0, plays(player.get(), R.raw.en_order_taken))
    }

    @Test
    fun aPushWhileTheAppIsClosedPostsANotificationThatOpensIt_deliveredByHandWithoutFirebase() {
        val fcm = Robolectric.buildService(FCMService::class.java).create().also { services[FCMService::class.java] = it }.get()
        // Data without a "message" key posts no notification.
        fcm.onMessageReceived(RemoteMessage.Builder("driver").addData("other", "x").build())
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(0, bar.size())
        fcm.onMessageReceived(RemoteMessage.Builder("driver").addData("message", "A new order is waiting").build())
        val n = bar.getNotification(0)
        assertEquals("A new order is waiting", n.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component?.className)
        // A token received before sign-in must still be sent in the next LOGON frame.
        fcm.onNewToken("token-7")
        startSignedIn()
        assertEquals("token-7", server.awaitFrame("LOGON", 0)!!.get("firebaseToken").asString)
    }

    @Test
    fun theFileLogSwitchedOnInSettingsWritesTheAppsLogToItsFolder() {
        StorageUtil.saveAppSettings(AppSettings(languageCode = 0))
        val main = startSignedIn()
        val log = File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fas-taxi-driver")
        // The folder starts empty, so any file found later was written after the switch was turned
        // on.
        assertTrue(log.listFiles().isNullOrEmpty())
        openSettings()
        main.findViewById<View>(R.id.fileLogger).performClick()
        server.messageFromOperator("Logged")
        // The app's log lines reach the file once the switch is on, here the confirmation of the
        // operator message.
        idleUntil("the log file") { log.listFiles()?.firstOrNull()?.readText()?.contains("D/SocketListener: Message 2001 confirmed") == true }
        main.findViewById<View>(R.id.fileLogger).performClick()
        // The switch is off again, so the file size recorded here must not grow.
        val size = log.listFiles()!!.first().length()
        server.messageFromOperator("Not logged")
        // Two confirmations prove the second message was handled while logging was off.
        idleUntil("the message") { server.confirmations().size == 2 }
        assertEquals(size, log.listFiles()!!.first().length())
    }

    @Test
    fun ukrainianChosenInSettingsShowsTheScreensInItAndPlaysItsEventSounds() {
        val main = startSignedIn()
        val resumed = resumedActivities()
        openSettings()
        // Position 3 in the language list selects Ukrainian.
        main.findViewById<Spinner>(R.id.language).setSelection(3)
        idle()
        main.onBackPressed()
        // Leaving the settings recreates the main screen; the wait checks for a new resumed
        // instance that has finished loading.
        idleUntil("the screen recreated in Ukrainian") { resumed.lastOrNull() is MainActivity && resumed.last() !== main && GlobalData.isActivityLoaded }
        assertEquals("Сектори", texts(resumed.last().findViewById(R.id.sectors)).single())
        val player = runStarted(PlayerService::class.java).get()
        server.messageFromOperator("Test")
        idleUntil("the message sound in Ukrainian") { plays(player, R.raw.uk_new_message) == 1 }
    }
}
