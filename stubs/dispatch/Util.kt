// Helpers of the stand-in dispatch server (DispatchServer.kt, a stand-in of the app's dispatch back end for runs and tests
// on this machine): JSON access on Gson trees, dates in the app's formats, distances and Google's encoded polyline.
package stubs.dispatch

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

internal val GSON = Gson()

/** An object of the given pairs; null values are left out, as the app's Gson leaves them out. */
internal fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> if (v != null) add(k, GSON.toJsonTree(v)) } }

private fun JsonObject.v(k: String) = get(k)?.takeUnless { it.isJsonNull }
internal fun JsonObject.i(k: String) = v(k)?.asInt
internal fun JsonObject.d(k: String) = v(k)?.asDouble
internal fun JsonObject.s(k: String) = v(k)?.asString
internal fun JsonObject.b(k: String) = v(k)?.asBoolean == true
internal fun JsonObject.l(k: String) = v(k)?.asLong
internal fun JsonObject.a(k: String): JsonArray = (v(k) as? JsonArray) ?: JsonArray().also { add(k, it) }
internal fun JsonObject.o(k: String): JsonObject = (v(k) as? JsonObject) ?: JsonObject().also { add(k, it) }
internal fun JsonObject.put(k: String, v: Any?): JsonObject = apply { if (v == null) remove(k) else add(k, GSON.toJsonTree(v)) }
internal fun JsonArray.objs(): List<JsonObject> = map { it.asJsonObject }
internal fun JsonArray.ints(): List<Int> = map(JsonElement::getAsInt)

internal const val DT = "dd-MM-yyyy HH:mm:ss"
internal const val MIN = "dd-MM-yyyy HH:mm"
internal fun fmt(t: Long, pattern: String = DT): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(t))
internal fun now(pattern: String = DT) = fmt(System.currentTimeMillis(), pattern)
/** Milliseconds of a "dd-MM-yyyy HH:mm[:ss]" string, or null. */
internal fun parse(s: String?): Long? = s?.let { runCatching { SimpleDateFormat(if (it.length > 16) DT else MIN, Locale.ENGLISH).parse(it).time }.getOrNull() }

internal fun round2(x: Double) = (x * 100).roundToLong() / 100.0
/** A whole amount without ".0", as the app shows it in texts such as "left 40". */
internal fun num(x: Double?) = x?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() } ?: "0"

/** Great-circle distance in km. */
internal fun km(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = Math.PI / 180
    val h = sin((lat2 - lat1) * r / 2).let { it * it } + cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).let { it * it }
    return 12742 * asin(sqrt(h))
}

/** Google's encoded polyline of [lat, lon] points, which the app decodes with PolyUtil.decode. */
internal fun encode(points: List<DoubleArray>): String {
    val sb = StringBuilder()
    var last = longArrayOf(0, 0)
    for (p in points) {
        val e = longArrayOf((p[0] * 1e5).roundToLong(), (p[1] * 1e5).roundToLong())
        for (k in 0..1) {
            val d = e[k] - last[k]
            var x = if (d < 0) (d shl 1).inv() else d shl 1
            while (x >= 0x20) { sb.append(((0x20L or (x and 0x1f)) + 63).toInt().toChar()); x = x shr 5 }
            sb.append((x + 63).toInt().toChar())
        }
        last = e
    }
    return sb.toString()
}
