/*
 * Checks that the app notices a dropped server connection and that requests fail at once while it
 * lasts. It then checks that the app connects again, logs on a second time and receives pushes.
 * The server is restarted on port 18080 in a finally block, so the later waits have a server even
 * if a check in the try fails.
 */
package sylatro.ua.fasttaxidriver

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import sylatro.ua.fasttaxidriver.adapter.SectorListAdapter
import sylatro.ua.fasttaxidriver.helper.GlobalData

class SocketLayerTest : AppTestBase() {
    /**
     * Null network statistics count as disconnected.
     */
    private fun connected() = GlobalData.netWorkStats?.isConnectToServer == true

    @Test
    fun afterTheServerDropsTheConnectionTheAppReconnectsLogsOnAgainAndGetsItsPushes() {
        val main = startSignedIn()
        main.findViewById<View>(R.id.sectors).performClick()
        val list = { main.findViewById<RecyclerView>(R.id.sectorList).adapter as SectorListAdapter }
        idleUntil("the sectors") { list().queue.size == 3 }
        assertTrue(connected())
        server.stop()
        try {
            idleUntil("the lost connection") { !connected() }
            // A request while disconnected fails at once with the connection error.
            val toasts = ShadowToast.shownToastCount()
            rows(main.findViewById(R.id.sectorList))[0].performClick()
            idle()
            click(R.id.queueAdd)
            // The failed request shows exactly one new toast.
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
        } finally {
            server.start(18080)
        }
        // Lets time pass before polling, so a reconnect attempt can run.
        idleFor(5)
        // Two CONNECT frames mark the first logon and the one after the restart.
        idleUntil("the new logon") { server.frames().count { it["cmd"].asString == "CONNECT" } == 2 }
        idleUntil("the connection") { connected() }
        server.withState { s -> s["queues"].asJsonArray[1].asJsonObject["drivers"].asJsonArray.add(JsonParser.parseString("{\"call\":25}")) }
        server.positions()
        // Sector 2 showing position 1 means the pushed positions reached the reconnected app.
        idleUntil("my position pushed to this driver") { list().queue.first { it.sectorId == 2 }.position == 1 }
    }
}
