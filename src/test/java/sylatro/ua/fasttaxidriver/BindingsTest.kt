/*
 * Inflates every generated view binding class against a themed activity and collects every
 * failure. The class names come from the binding sources on disk, and each static inflate method
 * is called by reflection, so a layout that cannot inflate under the app theme fails the test.
 */
package sylatro.ua.fasttaxidriver

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingInflatesItsLayoutWithTheAppTheme() {
        // The theme is set before setup so inflated views can resolve the theme's attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val parent = FrameLayout(activity)
        // The path is relative to the working directory, so the test must run from the module
        // root.
        val names = File("src/main/java/sylatro/ua/fasttaxidriver/databinding").list()!!.map { it.removeSuffix(".java") }
        // Guards against an empty or wrong folder making the test pass with nothing checked.
        assertTrue(names.size > 90)
        val failed = names.mapNotNull { name ->
            val type = Class.forName("sylatro.ua.fasttaxidriver.databinding.$name")
            runCatching { type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java).invoke(null, activity.layoutInflater, parent, false) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Comparing the joined list with an empty string shows every failing binding in one
        // message.
        assertEquals("", failed.joinToString("\n"))
    }
}
