package sylatro.ua.fasttaxidriver

import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.activity.AuthActivity
import sylatro.ua.fasttaxidriver.activity.MainActivity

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
}
