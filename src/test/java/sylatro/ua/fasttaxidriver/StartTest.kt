/*
 * Checks the two ways the app starts against the dispatch server of the test base. With no stored
 * login, the launcher activity hands off to the sign-in screen, which asks the server for
 * TAXI_LIST and fills its spinner. With a stored login, the app sends its sign-in and data
 * requests, and the main screen then shows the driver's name and balance, with sectors and price
 * zones loaded.
 */
package sylatro.ua.fasttaxidriver

import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.activity.AuthActivity
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.helper.GlobalData

class StartTest : AppTestBase() {
    @Test
    fun withNoStoredLoginTheSignInScreenShowsTheTaxiServicesOfTheServer() {
        val main = launch(MainActivity::class.java)
        idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component?.className)

        val auth = launch(AuthActivity::class.java, next)
        val taxis = auth.findViewById<Spinner>(R.id.taxiList)
        idleUntil("the taxi list") { taxis.adapter?.count == 2 }
        assertEquals("City Taxi", taxis.selectedItem.toString())
        assertTrue(server.frames().any { it.get("cmd").asString == "TAXI_LIST" })
    }

    @Test
    fun aStoredLoginSignsInLoadsTheDataAndShowsTheDriverInTheToolbar() {
        val main = startSignedIn()
        // Each of these commands must already be among the frames the server received, and the
        // command name doubles as the failure message, so a failure names the missing one.
        listOf("CONNECT", "LOGON", "SETTINGS", "PRICE_ZONES", "SECTORS").forEach { assertTrue(it, server.awaitFrame(it, 0) != null) }
        idleUntil("the start profile") { main.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        assertEquals("Ivan Petrenko (25)", main.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(String.format("%.2f", 250f), main.findViewById<TextView>(R.id.currentBalance).text.toString())
        assertTrue(GlobalData.sectors!!.isNotEmpty() && GlobalData.priceZones!!.isNotEmpty())
    }
}
