package sylatro.ua.fasttaxidriver

import android.widget.Spinner
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sylatro.ua.fasttaxidriver.activity.MainActivity

/**
 * The start: plays the host's part. It starts the stand-in dispatch server (stubs/dispatch) on this machine, launches
 * the manifest's launcher activity under Robolectric, runs the main looper and prints what each screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val main = launch(MainActivity::class.java)
        idle()
        println("== ${main.javaClass.simpleName}: ${screen(main)}")
        val next = shadowOf(main).nextStartedActivity ?: return
        val activity = launch(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next)
        val taxis = activity.findViewById<Spinner?>(R.id.taxiList)
        idleUntil("the taxi services from the dispatch server") { taxis == null || (taxis.adapter?.count ?: 0) > 0 }
        println("== ${activity.javaClass.simpleName}: ${screen(activity)}")
        println("== taxi services: ${(0 until (taxis?.adapter?.count ?: 0)).map { taxis!!.adapter.getItem(it) }}")
    }
}
