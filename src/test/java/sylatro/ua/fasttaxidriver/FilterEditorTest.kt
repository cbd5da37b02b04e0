/*
 * Tests the order-filter list and its editor. openFilters goes home, then to orders, then to
 * filters, and waits for the two seeded filters. Each test then adds a filter, edits one, or fails
 * a save, and checks the FILTER_ADD or FILTER_EDIT frame, the reloaded list and the filter stored
 * in the server snapshot. names() returns an empty list while another fragment is on top, so the
 * waits can keep polling until the list returns.
 */
package sylatro.ua.fasttaxidriver

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sylatro.ua.fasttaxidriver.fragment.FilterDetailsFragment
import sylatro.ua.fasttaxidriver.fragment.FiltersFragment

class FilterEditorTest : AppTestBase() {
    /** The filter names the list shows, once it is the screen on top. */
    private fun names(): List<String> {
        // Returns empty while the editor or any other fragment is on top, instead of failing the
        // cast.
        val list = top() as? FiltersFragment ?: return emptyList()
        return rows(list.requireView().findViewById(R.id.filtersRecyclerView)).map { it.findViewById<TextView>(R.id.filterButton).text.toString() }
    }

    /** Home, orders, filters: the list as a driver reaches it. */
    private fun openFilters() {
        startSignedIn()
        main.findViewById<View>(R.id.orders).performClick()
        idle()
        main.findViewById<View>(R.id.filters).performClick()
        idleUntil("the filter list") { names() == listOf("All orders", "Center only") }
    }

    private fun editor() = top() as FilterDetailsFragment

    /**
     * single throws unless exactly one stored filter has that name.
     */
    private fun filter(name: String) = server.snapshot()["filters"].asJsonArray.map { it.asJsonObject }.single { it["name"].asString == name }

    @Test
    fun aNewFilterIsAddedAndTheListReloads() {
        openFilters()
        main.findViewById<View>(R.id.addFilter).performClick()
        idle()
        with(editor().requireView()) {
            findViewById<EditText>(R.id.filterNameEt).setText("Long trips")
            // Ticking the price box is what stores amountEnabled = true, which is checked below.
            findViewById<View>(R.id.priceCheckBox).performClick()
            findViewById<EditText>(R.id.priceMinInEt).setText("150")
            findViewById<View>(R.id.saveFilter).performClick()
        }
        assertEquals("Long trips", server.awaitFrame("FILTER_ADD")!!["name"].asString)
        idleUntil("the list with the new filter") { names() == listOf("All orders", "Center only", "Long trips") }
        // The text "150" is stored as the number 150.0.
        with(filter("Long trips")) { assertTrue(this["amountEnabled"].asBoolean); assertEquals(150.0, this["priceMinIn"].asDouble, 0.0) }
    }

    @Test
    fun anEditedFilterKeepsItsIdAndTheListShowsTheChange() {
        openFilters()
        // The second row is "Center only", the filter with id 2 checked below.
        rows(main.findViewById(R.id.filtersRecyclerView))[1].findViewById<View>(R.id.filterEdit).performClick()
        idle()
        val view = editor().requireView()
        assertEquals("Center only", view.findViewById<EditText>(R.id.filterNameEt).text.toString())
        assertEquals("Center", view.findViewById<TextView>(R.id.startSectorButton).text.toString())
        view.findViewById<View>(R.id.startSectorButton).performClick()
        idle()
        val picker = dialog()
        // Ticks Podil in the sector picker. Closing the picker with the negative button still
        // keeps the choice, as the button text shows.
        rows(picker.findViewById(R.id.selectSectorsLv)).single { texts(it) == listOf("Podil") }.findViewById<View>(R.id.checkedCheckbox).performClick()
        picker.findViewById<View>(R.id.negativeButton).performClick()
        idle()
        assertEquals("Center, Podil", view.findViewById<TextView>(R.id.startSectorButton).text.toString())
        view.findViewById<EditText>(R.id.filterNameEt).setText("Center and Podil")
        view.findViewById<View>(R.id.saveFilter).performClick()
        assertEquals(2, server.awaitFrame("FILTER_EDIT")!!["id"].asInt)
        idleUntil("the list with the edited filter") { names() == listOf("All orders", "Center and Podil") }
        // The two chosen sectors are stored as ids 1 and 3.
        assertEquals(listOf(1, 3), filter("Center and Podil")["startSectors"].asJsonArray.map { it.asInt })
    }

    @Test
    fun aSaveTheServerRefusesShowsAnErrorAndStaysInTheEditor() {
        openFilters()
        rows(main.findViewById(R.id.filtersRecyclerView))[1].findViewById<View>(R.id.filterEdit).performClick()
        idle()
        // Deleting the edited filter from the server state before saving makes the server refuse
        // the edit.
        server.withState { it["filters"].asJsonArray.remove(1) }
        editor().requireView().findViewById<View>(R.id.saveFilter).performClick()
        alert(app.getString(R.string.saveFilterError))
        // After the refusal, the editor stays on top.
        assertTrue(top() is FilterDetailsFragment)
    }
}
