/*
 * Robolectric tests of the map screen, run from a signed-in main screen. Each test opens
 * MapFragment and drives it with location fixes, direct calls to its map callbacks or clicks on
 * its controls. It then checks the frames the app sent, the stored app settings or which controls
 * are shown. Tests whose names say drawing or markers need Play Services assert only what is sent
 * or stored, not what is drawn.
 */
package sylatro.ua.fasttaxidriver

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.speech.RecognizerIntent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.fragment.MapFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationService

class MapTest : AppTestBase() {
    /**
     * Idles after the click so the fragment transaction finishes before the top fragment is read.
     * The cast fails the test if any other screen is on top.
     */
    private fun openMap(): MapFragment {
        startSignedIn()
        main.findViewById<View>(R.id.map).performClick()
        idle()
        return top() as MapFragment
    }

    /** A fix to the LocationService MainActivity started. */
    private fun moveTo(lat: Double, lon: Double) {
        // Starts GPS only when no LocationService is running yet. A second moveTo in the same test
        // just pushes another fix into the running service.
        if (LocationService::class.java !in services) gps()
        nextFix(lat, lon)
    }

    @Test
    fun eachFixMovesMyPositionOnTheMapSoALongPressRoutesFromTheLatestFix_drawingNeedsPlayServices() {
        val map = openMap()
        moveTo(50.4501, 30.5234)
        moveTo(50.4476, 30.5222)
        // The long press is invoked on the fragment directly, not through a map view. A
        // ROUTE_TO_ORDER frame is expected only after the following click().
        map.onMapLongClick(LatLng(50.4627, 30.5176))
        click()
        val route = sent("ROUTE_TO_ORDER")
        // The start point is the second fix (50.4476, 30.5222), not the first (50.4501, 30.5234),
        // so each fix must replace the stored position.
        assertEquals(50.4476, route.get("lat0").asDouble, 1e-9)
        assertEquals(30.5222, route.get("lon0").asDouble, 1e-9)
        assertEquals(50.4627, route.get("lat1").asDouble, 1e-9)
    }

    @Test
    fun zoneAndRadiusTogglesAreKept_sectorBordersComeFromTheSectorsInLatLngOrder() {
        val map = openMap()
        val v = map.requireView()
        // One click each must leave both flags false, so both toggles start switched on.
        v.findViewById<View>(R.id.toggleZones).performClick()
        v.findViewById<View>(R.id.toggleRadius).performClick()
        assertFalse(StorageUtil.loadAppSettings()!!.showZones)
        assertFalse(StorageUtil.loadAppSettings()!!.showRadius)
        val center = GlobalData.sectors!!.first { it.name == "Center" }.geometry.coordinates
        // The bounds are built with the latitude first and the longitude second. The expected
        // centre, 50.443 and 30.5175, would not match if the two were swapped.
        val bounds = LatLngBounds.builder().apply { center.forEach { include(LatLng(it.lat, it.lng)) } }.build()
        assertEquals(50.443, bounds.center.latitude, 1e-9)
        assertEquals(30.5175, bounds.center.longitude, 1e-9)
    }

    /**
     * Counts the DRIVERS_ON_MAP frames sent so far; the test below relies on this count only ever
     * growing.
     */
    private fun polls() = frames("DRIVERS_ON_MAP").size

    @Test
    fun showingOtherDriversPollsTheirPositionsEveryTenSecondsUntilTurnedOff_markersNeedPlayServices() {
        val map = openMap()
        val toggle = map.requireView().findViewById<View>(R.id.toggleDrivers)
        toggle.performClick()
        assertTrue(StorageUtil.loadAppSettings()!!.showDrivers)
        idleUntil("the first poll") { polls() == 1 }
        // Ten idled seconds make the second poll due. After the toggle is turned off, 20 more
        // seconds would allow two further polls, yet the count must stay at 2.
        idleFor(10)
        idleUntil("the second poll") { polls() == 2 }
        toggle.performClick()
        idleFor(20)
        // A real 300 ms wait, on top of the idled time, lets a late frame arrive before the final
        // count is checked.
        Thread.sleep(300)
        assertEquals(2, polls())
    }

    @Test
    fun aSpokenOrTypedAddressIsSearchedAndPickingAResultRoutesToItFromMyPositionUntilCleared() {
        // Registers an activity for the speech-recognition intent so the voice-search button has
        // somewhere to send it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "voice"; name = "Voice" } })
        val map = openMap()
        moveTo(50.4501, 30.5234)
        val v = map.requireView()
        v.findViewById<View>(R.id.toggleVoiceSearch).performClick()
        // The intent the fragment started for a result is answered with one recognised phrase, and
        // that phrase must come back as the search text.
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Khreshchatyk 22")))
        assertEquals("Khreshchatyk 22", sent("SEARCH_ADDRESS_OBJECT").get("text").asString)
        val list = v.findViewById<RecyclerView>(R.id.searchList)
        // Waits for laid-out child views as well as adapter items, because the click below needs a
        // real child view.
        idleUntil("the search results") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.searchResult).performClick()
        click()
        val route = sent("ROUTE_TO_ORDER")
        // The route runs from my fix at 50.4501 to the picked result's latitude, 50.4476.
        assertEquals(50.4501 to 50.4476, route.get("lat0").asDouble to route.get("lat1").asDouble)
        val clear = v.findViewById<View>(R.id.toggleClearRoute)
        // The clear button is shown only while a route exists. Clicking it and then confirming
        // hides it again.
        assertTrue(clear.isShown)
        clear.performClick()
        click()
        assertFalse(clear.isShown)
        // The query is set without submitting, yet the test still waits for a search frame
        // carrying exactly the typed text.
        v.findViewById<SearchView>(R.id.search).setQuery("Sahaidachnoho", false)
        idleUntil("the typed search") { frames("SEARCH_ADDRESS_OBJECT").last().get("text").asString == "Sahaidachnoho" }
    }
}
