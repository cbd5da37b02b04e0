/*
 * Tests the sectors screen against the test server's queue state. Each sector row shows its queue
 * size and signed-in driver 25's position. Row taps, long presses and the radius bar send the
 * matching queue commands. The server state holds a queues array with one entry per sector, each
 * with a drivers array. Tests edit it through withState, then push newQueue or positions so the
 * app reloads. sectors() turns the visible rows into a map from name to size/position, which most
 * waits compare.
 */
package sylatro.ua.fasttaxidriver

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.SectorGridAdapter
import sylatro.ua.fasttaxidriver.fragment.SectorsFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData

class SectorsTest : AppTestBase() {
    /** Signs in with driver 25 queued behind 31 in "Center" and opens the sectors screen from home. */
    private fun openSectors(queued: Boolean = true) {
        // Driver 25 is appended to the first queue's drivers. With the driver already there,
        // Center reads 2/2.
        if (queued) server.withState { s -> s["queues"].asJsonArray[0].asJsonObject["drivers"].asJsonArray.add(JsonParser.parseString("{\"call\":25,\"dt\":\"08:10\"}")) }
        startSignedIn()
        showSectors()
    }

    private fun showSectors() {
        main.findViewById<View>(R.id.sectors).performClick()
        idleUntil("the sectors") { sectors().size == 3 }
    }

    /** Sector name to "queue size/my position" as the rows show them. */
    private fun sectors(): Map<String, String> {
        // Returns an empty map until the SectorsFragment has a view, so waits can poll before the
        // screen exists.
        val rv = main.supportFragmentManager.fragments.filterIsInstance<SectorsFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.sectorList) ?: return emptyMap()
        return rows(rv).associate { r ->
            fun t(id: Int) = r.findViewById<TextView>(id).text.toString()
            // A sector the driver is not in has an empty position, which gives values like 0/ or
            // 1/.
            t(R.id.label) to "${t(R.id.totalItemsInQueue)}/${t(R.id.positionInQueue)}"
        }
    }

    private fun row(name: String): View {
        val rv = main.findViewById<RecyclerView>(R.id.sectorList)
        // first throws if no row has that label, which fails the test.
        return rows(rv).first { it.findViewById<TextView>(R.id.label).text == name }
    }

    /** Taps [name] and then [button] in the sector dialog. */
    private fun sectorAction(name: String, button: Int) {
        row(name).performClick()
        idle()
        dialog().findViewById<View>(button).performClick()
    }

    @Test
    fun theSectorsShowTheirQueueSizesAndMyPosition() {
        openSectors()
        // Only Center has driver 25 queued, second of two.
        assertEquals(mapOf("Center" to "2/2", "Pechersk" to "0/", "Podil" to "0/"), sectors())
        assertTrue(server.awaitFrame("GET_POSITIONS", 0) != null)
    }

    @Test
    fun queuePushesReloadTheSectors() {
        openSectors()
        // Driver 47 goes into the second queue, Pechersk. After the newQueue push, its size is 1
        // with no position for driver 25.
        server.withState { s -> s["queues"].asJsonArray[1].asJsonObject["drivers"].asJsonArray.add(JsonParser.parseString("{\"call\":47}")) }
        server.newQueue()
        idleUntil("the new queue") { sectors()["Pechersk"] == "1/" }
        // Driver 25 goes into the third queue. After the positions push, Podil reads 1/1.
        server.withState { s -> s["queues"].asJsonArray[2].asJsonObject["drivers"].asJsonArray.add(JsonParser.parseString("{\"call\":25}")) }
        server.positions()
        idleUntil("my new position") { sectors()["Podil"] == "1/1" }
    }

    @Test
    fun aSectorGoneFromTheQueuesLeavesTheList() {
        openSectors()
        // Removing the third queue and pushing newQueue drops Podil from the rows.
        server.withState { s -> s["queues"].asJsonArray.remove(2) }
        server.newQueue()
        idleUntil("two sectors") { sectors() == mapOf("Center" to "2/2", "Pechersk" to "0/") }
    }

    @Test
    fun joiningAQueueShowsMyPlaceInIt() {
        openSectors(queued = false)
        sectorAction("Pechersk", R.id.queueAdd)
        // The QUEUE_ADD frame carries sector id 2 for Pechersk. Center is sector id 1 in the
        // QUEUE_REMOVE test below.
        assertEquals(2, server.awaitFrame("QUEUE_ADD")!!.get("sectorId").asInt)
        idleUntil("my place in Pechersk") { sectors()["Pechersk"] == "1/1" }
    }

    @Test
    fun leavingAQueueRemovesMeFromIt() {
        openSectors()
        sectorAction("Center", R.id.queueRemove)
        assertEquals(1, server.awaitFrame("QUEUE_REMOVE")!!.get("sectorId").asInt)
        idleUntil("Center without me") { sectors()["Center"] == "1/" }
    }

    @Test
    fun theDriversOfAQueueAreListedWithTheirStatus() {
        openSectors()
        sectorAction("Center", R.id.queueShow)
        idleUntil("the drivers dialog") { dialogs().any { it.findViewById<View>(R.id.driversList) != null } }
        // Driver 31 is expected with status index 2 of the statuses array. Rows read call, status
        // and time, and driver 25's time is the 08:10 queued in openSectors.
        val status = app.resources.getStringArray(R.array.statuses)[2]
        val rows = rows(dialogView(R.id.driversList)).flatMap { texts(it) }
        assertEquals(listOf("31", "25"), rows.map { it.substringBefore(':') })
        assertTrue(rows[0], rows[0].startsWith("31: $status: ") && rows[1].endsWith(": 08:10"))
        assertTrue(texts(dialog()).contains("Center"))
    }

    @Test
    fun aLongPressLeavesAllQueues() {
        openSectors()
        // performLongClick returns true when a listener consumed the press.
        assertTrue("consumed, so no click follows", row("Pechersk").findViewById<View>(R.id.view).performLongClick())
        idle()
        // Confirming sends QUEUE_REMOVE_ALL, and Center drops back to one driver without a
        // position.
        dialog().findViewById<View>(R.id.positiveButton).performClick()
        assertTrue(server.awaitFrame("QUEUE_REMOVE_ALL") != null)
        idleUntil("no queue with me") { sectors()["Center"] == "1/" }
    }

    @Test
    fun theSearchRadiusIsSetWithinItsLimitsAndUsedByTheMap() {
        openSectors()
        main.findViewById<View>(R.id.bottomRadiusBar).performClick()
        idle()
        dialog().findViewById<EditText>(R.id.inputRadius).setText("99")
        dialog().findViewById<View>(R.id.positiveButton).performClick()
        // 99 is above the limit, so the sent distance is 20. That value is then stored in driver
        // settings and shown on the map's radius label.
        assertEquals(20, server.awaitFrame("SET_SEARCH_DISTANCE")!!.get("distance").asInt)
        idleUntil("the new radius") { GlobalData.driverSettings?.searchDistance == 20 }
        assertEquals(app.getString(R.string.searchRadius, "20"), main.findViewById<TextView>(R.id.radius).text.toString())
    }

    @Test
    fun theGridStyleChosenInSettingsIsAppliedToTheSectors() {
        startSignedIn()
        val resumed = resumedActivities()
        openSettings()
        main.findViewById<Spinner>(R.id.sectorStyle).setSelection(1)
        idle()
        main.onBackPressed()
        idle()
        // Leaving Settings for the first time recreates the activity (its language goes from -1 to 0).
        main = resumed.last() as MainActivity
        idleUntil("the main screen") { GlobalData.isActivityLoaded }
        showSectors()
        // Grid style index 1 makes the list use SectorGridAdapter, and a long press on a row is
        // still consumed there.
        assertTrue(main.findViewById<RecyclerView>(R.id.sectorList).adapter is SectorGridAdapter)
        assertTrue("a long press is consumed", row("Pechersk").findViewById<View>(R.id.view).performLongClick())
    }
}
