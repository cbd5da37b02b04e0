/*
 * Walks the app's start through its permission, overlay and sign-in steps. MainActivity asks for
 * what is missing by starting LocationDialog or AuthActivity for a result. The tests launch that
 * activity themselves from the recorded intent, act on it, and hand its result back through
 * receiveResult. The main screen is then expected to load, which GlobalData.isActivityLoaded
 * shows. The connection settings dialog on the sign-in screen is tested for saving a server by
 * hand, fetching one by company code and refusing bad input.
 */
package sylatro.ua.fasttaxidriver

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.gson.JsonParser
import https.HttpsStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import sylatro.ua.fasttaxidriver.activity.AuthActivity
import sylatro.ua.fasttaxidriver.activity.LocationDialog
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.getUniquePseudoId
import sylatro.ua.fasttaxidriver.receiver.InternetReceiver
import sylatro.ua.fasttaxidriver.receiver.PowerSaveReceiver

class SignInTest : AppTestBase() {
    /**
     * Robolectric removes the intent from its queue as it is read, so each call returns the next
     * request MainActivity made.
     */
    private fun askedBy(main: MainActivity) = shadowOf(main).nextStartedActivityForResult.intent

    private fun connectionSettings(auth: AuthActivity): Dialog {
        auth.findViewById<View>(R.id.connectionSettings).performClick()
        return dialog()
    }

    private fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Waits until the spinner lists two taxi services, the count the server starts with. It then
     * enters the credentials and submits.
     */
    private fun signIn(intent: Intent?, call: String, password: String) = launch(AuthActivity::class.java, intent).apply {
        idleUntil("the taxi list") { findViewById<Spinner>(R.id.taxiList).adapter?.count == 2 }
        findViewById<EditText>(R.id.userName).setText(call)
        findViewById<EditText>(R.id.userPassword).setText(password)
        findViewById<View>(R.id.auth).performClick()
    }

    @Test
    fun grantingLocationRunsTheStartWithItsReceivers() {
        // With fine location denied, MainActivity starts LocationDialog for a result instead of
        // loading.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        storeLogin()
        val main = launch(MainActivity::class.java)
        val asked = askedBy(main)
        assertEquals(LocationDialog::class.java.name, asked.component?.className)
        val dialog = launch(LocationDialog::class.java, asked)
        dialog().click(R.id.positiveButton)
        // the driver allows fine, then background location in the system prompts
        repeat(2) {
            // Each round grants exactly what the prompt asked for. It reports every result as 0,
            // the value of PERMISSION_GRANTED.
            val request = shadowOf(dialog).lastRequestedPermission
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
        idleUntil("the main screen") { GlobalData.isActivityLoaded }
        // Once the start completes, both the internet and the power-save receivers are registered.
        val receivers = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
        assertTrue(receivers.any { it is InternetReceiver } && receivers.any { it is PowerSaveReceiver })
    }

    @Test
    fun refusingLocationClosesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = launch(MainActivity::class.java)
        val asked = askedBy(main)
        val dialog = launch(LocationDialog::class.java, asked)
        // Declining shows the noLocationPermissions dialog. Its negative button finishes
        // LocationDialog, and passing that result back finishes MainActivity.
        dialog().click(R.id.negativeButton)
        dialogWith(app.getString(R.string.noLocationPermissions))!!.click(R.id.negativeButton)
        assertTrue(dialog.isFinishing)
        shadowOf(main).receiveResult(asked, shadowOf(dialog).resultCode, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun enablingOverlaysInTheSettingsLetsTheStartGoOn() {
        ShadowSettings.setCanDrawOverlays(false)
        // A resolver entry for the overlay settings intent, so starting it has a target activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${app.packageName}")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Overlays" } })
        storeLogin()
        val main = launch(MainActivity::class.java)
        dialogWith(app.getString(R.string.noOverlaysTitle))!!.click(R.id.positiveButton)
        val settings = askedBy(main)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        // No socket manager exists while the overlay settings are open.
        assertNull(GlobalData.socketManager)
        ShadowSettings.setCanDrawOverlays(true)
        // The settings screen returns RESULT_CANCELED. The start goes on because overlays are now
        // allowed.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        idleUntil("the main screen") { GlobalData.isActivityLoaded }
    }

    @Test
    fun refusingOverlaysLetsTheStartGoOnWithoutThem() {
        ShadowSettings.setCanDrawOverlays(false)
        storeLogin()
        launch(MainActivity::class.java)
        dialogWith(app.getString(R.string.noOverlaysTitle))!!.click(R.id.negativeButton)
        idleUntil("the main screen") { GlobalData.isActivityLoaded }
    }

    @Test
    fun savingAServerByHandConnectsToItAndListsItsTaxiServices() {
        val auth = launch(AuthActivity::class.java)
        val taxis = auth.findViewById<Spinner>(R.id.taxiList)
        idleUntil("the taxi list") { taxis.adapter?.count == 2 }
        // A third service is added after the list loaded. It appears only once saving the server
        // reloads the list.
        server.withState { it.getAsJsonArray("taxis").add(JsonParser.parseString("""{"name": "Airport Cab", "token": "airport"}""")) }
        val settings = connectionSettings(auth)
        settings.type(R.id.address, "127.0.0.1")
        settings.click(R.id.saveSetting)
        idleUntil("the taxi list of the saved server") { taxis.adapter?.count == 3 }
        assertFalse(settings.isShowing)
        // The saved server is stored as a ws URL with the default port 18080 and the /ws/driver
        // path.
        assertEquals("ws://127.0.0.1:18080/ws/driver", StorageUtil.loadServerData(app).toString())
    }

    @Test
    fun aCompanyCodeFetchesTheServerAddressAndAnUnknownOneChangesNothing() {
        HttpsStandIn.start()
        val settings = connectionSettings(launch(AuthActivity::class.java))
        val address = settings.findViewById<EditText>(R.id.address)
        val port = settings.findViewById<EditText>(R.id.port)
        // An unknown code leaves the typed address and port unchanged, and the failure only shows
        // in the log.
        port.setText("9999")
        settings.type(R.id.idsName, "nope")
        settings.click(R.id.getSettings)
        idleUntil("the refusal") { ShadowLog.getLogs().any { "loading settings failed" in it.msg } }
        assertEquals("localhost:9999", "${address.text}:${port.text}")
        // A known code fills both the address and the port from the fetched settings.
        settings.type(R.id.idsName, "night")
        settings.click(R.id.getSettings)
        idleUntil("the fetched address") { address.text.toString() == "127.0.0.1" }
        assertEquals("18080", port.text.toString())
    }

    @Test
    fun signingInReturnsToTheStartWhichOpensTheMainScreen() {
        val main = launch(MainActivity::class.java)
        idle()
        val asked = askedBy(main)
        val auth = signIn(asked, CALL, PASSWORD)
        idleUntil("the sign-in") { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals(CALL, StorageUtil.loadUserData(app)?.username)
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(auth).resultIntent)
        idleUntil("the main screen") { GlobalData.isActivityLoaded }
    }

    @Test
    fun aTurnHandledInPlaceDoesNotLetALaterStartSkipTheSignIn() {
        // Built directly so the test keeps the controller, turns it to landscape and destroys it.
        // The activity still asks for sign-in first.
        val turned = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }
        assertEquals(AuthActivity::class.java.name, askedBy(turned.get()).component?.className)
        val landscape = Configuration(turned.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        // Passing CONFIG_ORIENTATION delivers the turn as a configuration change rather than a
        // recreation. A fresh MainActivity must still ask for sign-in.
        turned.configurationChange(landscape, turned.get().resources.displayMetrics, ActivityInfo.CONFIG_ORIENTATION)
        turned.pause().stop().destroy()
        val main = launch(MainActivity::class.java)
        idle()
        assertEquals(AuthActivity::class.java.name, askedBy(main).component?.className)
    }

    @Test
    fun theServerRefusalsOfASignInShowTheirAlerts() {
        // 0000 is refused as a wrong password. The second attempt, 31 with 4321, is refused for
        // its device id instead.
        val auth = signIn(null, CALL, "0000")
        idleUntil("the wrong password alert") { dialogWith(app.getString(R.string.invalidCallOrPassword)) != null }
        auth.findViewById<EditText>(R.id.userName).setText("31")
        auth.findViewById<EditText>(R.id.userPassword).setText("4321")
        auth.findViewById<View>(R.id.auth).performClick()
        idleUntil("the device alert") { dialogWith(app.getString(R.string.invalidDeviceId, getUniquePseudoId())) != null }
        assertFalse(auth.isFinishing)
        // After both refusals, the sign-in screen stays open and no user data is stored.
        assertNull(StorageUtil.loadUserData(app))
    }

    @Test
    fun theConnectionSettingsRefuseAMissingOrMalformedAddressAndABadPort() {
        val settings = connectionSettings(launch(AuthActivity::class.java))
        // Each bad entry must raise its own alert and keep the dialog open.
        fun save(address: String, port: String, alert: Int) {
            settings.type(R.id.address, address)
            settings.type(R.id.port, port)
            settings.click(R.id.saveSetting)
            assertNotNull(dialogWith(app.getString(alert)))
            assertTrue(settings.isShowing)
        }
        save("", "18080", R.string.addressIsEmpty)
        save("bad host!", "18080", R.string.addressIsIncorrect)
        // 70000 is above 65535, the highest TCP port, while 0 is treated as an empty port.
        save("127.0.0.1", "70000", R.string.invalidPortRange)
        save("127.0.0.1", "0", R.string.portIsEmpty)
        // After all four refusals, the stored address is still localhost.
        assertEquals("localhost", StorageUtil.loadServerData(app)?.address)
    }
}
