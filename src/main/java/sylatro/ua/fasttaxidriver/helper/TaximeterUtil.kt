/*
 * Formats taximeter prices and tariff values for display and enlarges the whole-number part with a
 * RelativeSizeSpan. It also turns a recorded track into a GeoJSON LineString string. Whether
 * prices are rounded depends on two driver settings read from GlobalData.
 */
package sylatro.ua.fasttaxidriver.helper

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import sylatro.ua.fasttaxidriver.model.Track
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import kotlin.math.roundToInt

object TaximeterUtil {

    private val locale: Locale = Locale.ENGLISH

    fun getPriceStringDuringTrip(price: Double): String {
        var priceString = ""
        // Rounded unless the settings explicitly disable rounding
        if (GlobalData.driverSettings?.roundTaximeterDuringTrip != false) {
            // Example: 12.6 becomes "13" here, while the else branch gives "12.60", always with a
            // dot because of the English locale.
            priceString = (price).roundToInt().toString()
        } else {
            priceString = String.format(locale, "%.2f", price)
        }
        return priceString
    }

    fun getPriceStringAfterFinish(price: Double): String {
        var priceString = ""
        // Rounded unless the settings explicitly disable rounding
        if (GlobalData.driverSettings?.roundTaximeterAfterFinish != false) {
            priceString = (price).roundToInt().toString()
        } else {
            priceString = String.format(locale, "%.2f", price)
        }
        return priceString
    }

    fun getPriceSpannable(priceText: String, proportion: Float): SpannableString {
        val spannable = SpannableString(priceText)
        // This is the position of the first decimal separator. For "125.50" it is 3, so only "125"
        // is scaled; text without a separator is scaled in full.
        val indexOfP: Int = priceText.indexOfFirst { it == ',' || it == '.' }
        try {
            if (indexOfP != -1) {
                spannable.setSpan(RelativeSizeSpan(proportion), 0, indexOfP, 0)
            } else {
                spannable.setSpan(RelativeSizeSpan(proportion), 0, spannable.length, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    fun getTariffElementSpannable(element: Double?): SpannableString {
        // The formatter prints a null element as "null", which has no separator, so the whole text
        // gets the fixed 1.4 scale.
        val priceText = String.format(locale, "%.2f", element)
        val spannable = SpannableString(priceText)
        val indexOfP: Int = priceText.indexOfFirst { it == ',' || it == '.' }
        try {
            if (indexOfP != -1) {
                spannable.setSpan(RelativeSizeSpan((1.4).toFloat()), 0, indexOfP, 0)
            } else {
                spannable.setSpan(RelativeSizeSpan((1.4).toFloat()), 0, spannable.length, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannable
    }

    fun getGeoJson(track: ArrayList<Track>): String {
        val json = JSONObject()
        json.put("type", "LineString")
        val coordinates = JSONArray()
        for (trackItem in track) {
            // GeoJSON puts longitude before latitude in each position, and an empty track yields
            // an empty coordinates array.
            val trackItemArray = JSONArray()
            trackItemArray.put(trackItem.lon)
            trackItemArray.put(trackItem.lat)
            coordinates.put(trackItemArray)
        }
        json.put("coordinates", coordinates)
        return json.toString()
    }
}
