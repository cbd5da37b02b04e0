package sylatro.ua.fasttaxidriver

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.fragment.MapFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationService
import java.time.Duration

class MapTest : AppTestBase() {
    private var location: ServiceController<LocationService>? = null

    @After
    fun stopLocation() {
        location?.destroy()
        LocationService.lastDriverLocation = null
        LocationService.trackLocation = false
    }

    private fun openMap(): Pair<MainActivity, MapFragment> {
        val main = startSignedIn()
        main.findViewById<View>(R.id.map).performClick()
        idle()
        return main to main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
    }

    /** Builds the LocationService MainActivity started and feeds it fixes through the platform location manager. */
    private fun fix(lat: Double, lon: Double) {
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        if (location == null) {
            manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LocationService::class.java.name }
            location = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    private fun sent(cmd: String): JsonObject {
        idleUntil(cmd) { server.frames().any { it.get("cmd").asString == cmd } }
        return server.awaitFrame(cmd, 0)!!
    }

    private fun answerDialog() {
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton).performClick()
        idle()
    }

    @Test
    fun eachFixMovesMyPositionOnTheMapSoALongPressRoutesFromTheLatestFix_drawingNeedsPlayServices() {
        val (_, map) = openMap()
        fix(50.4501, 30.5234)
        fix(50.4476, 30.5222)
        map.onMapLongClick(LatLng(50.4627, 30.5176))
        answerDialog()
        val route = sent("ROUTE_TO_ORDER")
        assertEquals(50.4476, route.get("lat0").asDouble, 1e-9)
        assertEquals(30.5222, route.get("lon0").asDouble, 1e-9)
        assertEquals(50.4627, route.get("lat1").asDouble, 1e-9)
    }

    @Test
    fun zoneAndRadiusTogglesAreKept_sectorBordersComeFromTheSectorsInLatLngOrder() {
        val (_, map) = openMap()
        val v = map.requireView()
        v.findViewById<View>(R.id.toggleZones).performClick()
        v.findViewById<View>(R.id.toggleRadius).performClick()
        assertFalse(StorageUtil.loadAppSettings()!!.showZones)
        assertFalse(StorageUtil.loadAppSettings()!!.showRadius)
        val center = GlobalData.sectors!!.first { it.name == "Center" }.geometry.coordinates
        val bounds = LatLngBounds.builder().apply { center.forEach { include(LatLng(it.lat, it.lng)) } }.build()
        assertEquals(50.443, bounds.center.latitude, 1e-9)
        assertEquals(30.5175, bounds.center.longitude, 1e-9)
    }

    private fun polls() = server.frames().count { it.get("cmd").asString == "DRIVERS_ON_MAP" }

    @Test
    fun showingOtherDriversPollsTheirPositionsEveryTenSecondsUntilTurnedOff_markersNeedPlayServices() {
        val (main, map) = openMap()
        val toggle = map.requireView().findViewById<View>(R.id.toggleDrivers)
        toggle.performClick()
        assertTrue(StorageUtil.loadAppSettings()!!.showDrivers)
        idleUntil("the first poll") { polls() == 1 }
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(10))
        idleUntil("the second poll") { polls() == 2 }
        toggle.performClick()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(20))
        Thread.sleep(300)
        assertEquals(2, polls())
    }

    @Test
    fun aSpokenOrTypedAddressIsSearchedAndPickingAResultRoutesToItFromMyPositionUntilCleared() {
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "voice"; name = "Voice" } })
        val (main, map) = openMap()
        fix(50.4501, 30.5234)
        val v = map.requireView()
        v.findViewById<View>(R.id.toggleVoiceSearch).performClick()
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Khreshchatyk 22")))
        assertEquals("Khreshchatyk 22", sent("SEARCH_ADDRESS_OBJECT").get("text").asString)
        val list = v.findViewById<RecyclerView>(R.id.searchList)
        idleUntil("the search results") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.searchResult).performClick()
        answerDialog()
        val route = sent("ROUTE_TO_ORDER")
        assertEquals(50.4501 to 50.4476, route.get("lat0").asDouble to route.get("lat1").asDouble)
        val clear = v.findViewById<View>(R.id.toggleClearRoute)
        assertTrue(clear.isShown)
        clear.performClick()
        answerDialog()
        assertFalse(clear.isShown)
        v.findViewById<SearchView>(R.id.search).setQuery("Sahaidachnoho", false)
        assertEquals("Sahaidachnoho", server.frames().last { it.get("cmd").asString == "SEARCH_ADDRESS_OBJECT" }.get("text").asString)
    }
}
