/*
 * Works out which tariff price zone holds the driver's last known location, and turns zone changes
 * into extra fare on the shared taximeter. currentPriceZoneId tests the zone polygons in order and
 * then falls back to a 15-metre border tolerance. The surcharge getters return a zone's value only
 * when the zone is listed in the taximeter and is active for the current weekday and time window.
 * checkPriceZonesSurcharge compares the current zone with oldPriceZoneId from its previous call,
 * so it must be called again on each location update to add entry, exit or crossing amounts to
 * priceZonesPriceAdd.
 */
package sylatro.ua.fasttaxidriver.location

import android.os.Build
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.model.Coordinates
import sylatro.ua.fasttaxidriver.model.PriceZone
import java.util.Calendar
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object LocationHelper {

    /**
     * Null only when both coordinates of the last location are unknown; otherwise true when the
     * driver is inside a zone or within the border tolerance of one.
     */
    val isInCity: Boolean?
        get() {
            if (LocationService.lastDriverLocation?.latitude == null && LocationService.lastDriverLocation?.longitude == null) return null
            return currentPriceZoneId != null
        }

    val currentPriceZoneId: Int?
        get() {
            val latitude =  LocationService.lastDriverLocation?.latitude?: return null
            val longitude =  LocationService.lastDriverLocation?.longitude?: return null
            // Zones come from the taximeter when one exists, else from the global list, but the
            // surcharge lookups below search only the taximeter's zones, so without a taximeter
            // every surcharge is 0.
            val zones = GlobalData.taximeter?.priceZones ?: GlobalData.priceZones ?: return null
            for (zone: PriceZone in zones) {
                // A zone without coordinates ends the whole lookup with null, even if a later zone
                // would match.
                val polygon: ArrayList<Coordinates> = zone.geometry?.coordinates?: return null
                if (contains(polygon, Coordinates(latitude, longitude))) return zone.id
            }
            // Not inside any zone: accept a zone whose border is within about 15 metres
            for (zone: PriceZone in zones) {
                val polygon: ArrayList<Coordinates> = zone.geometry?.coordinates?: return null
                val distanceFromPolygon = distanceFromPolygon(polygon, Coordinates(latitude, longitude))
                // Polygon distance is in raw degree units; per the comment above it is scaled to
                // metres, so 0.0001 gives 11 and is accepted while 0.0002 gives 22 and is not.
                val distanceInMeters = 110000*distanceFromPolygon
                if (distanceInMeters <= 15.00) return zone.id
            }
            return null
        }

    val priceZonePricePerKilometerSurcharge : Double
    get() {
        val priceZoneId = currentPriceZoneId?: return 0.0
        if (priceZoneEnabled(priceZoneId) && priceZoneActive(priceZoneId)) {
            return GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId }?.pricePerKmSurcharge?: return 0.0
        }
        return 0.0
    }

    val priceZonePricePerMinuteSurcharge : Double
        get() {
            val priceZoneId = currentPriceZoneId?: return 0.0
            if (priceZoneEnabled(priceZoneId) && priceZoneActive(priceZoneId) ) {
                return GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId }?.pricePerMinuteSurcharge?: return 0.0
            }
            return 0.0
        }

    /**
     * The entry, exit and crossing lookups share one pattern: the zone must be enabled and active,
     * and a missing zone or value yields 0.0.
     */
    private fun getOnEnterPriceZoneSurcharge(priceZoneId: Int?): Double {
        if (priceZoneEnabled(priceZoneId) && priceZoneActive(priceZoneId)) {
            return GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId }?.entrySurcharge?: return 0.0
        }
        return 0.0
    }

    private fun getOnExitPriceZoneSurcharge(priceZoneId: Int?): Double {
        if (priceZoneEnabled(priceZoneId) && priceZoneActive(priceZoneId)) {
            return GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId }?.exitSurcharge?: return 0.0
        }
        return 0.0
    }

    private fun getOnCrossingPriceZoneSurcharge(priceZoneId: Int?): Double {
        if (priceZoneEnabled(priceZoneId) && priceZoneActive(priceZoneId)) {
            return GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId }?.crossingSurcharge?: return 0.0
        }
        return 0.0
    }


    private fun priceZoneEnabled(priceZoneId: Int?): Boolean {
        if (priceZoneId==null) return false
        return if (GlobalData.taximeter?.priceZones?.firstOrNull{ it.id == priceZoneId } != null) true
        else false
    }

    /**
     * Weekday flags are checked first, then the time window; a zone with no start or end time is
     * active all day, and a missing current time makes it inactive.
     */
    private fun priceZoneActive(priceZoneId: Int?): Boolean {
        if (priceZoneId==null) return false
        val priceZone : PriceZone = GlobalData.taximeter?.priceZones?.firstOrNull { it.id == priceZoneId } ?: return false
        val currentTime = TimeUtil.getCurrentTimeString()?: return false
        val currentDay = TimeUtil.getCurrentDayOfWeek()
        if (!priceZone.monday && currentDay == Calendar.MONDAY) return false
        if (!priceZone.tuesday && currentDay==Calendar.TUESDAY) return false
        if (!priceZone.wednesday && currentDay == Calendar.WEDNESDAY) return false
        if (!priceZone.thursday && currentDay == Calendar.THURSDAY) return false
        if (!priceZone.friday && currentDay == Calendar.FRIDAY) return false
        if (!priceZone.saturday && currentDay == Calendar.SATURDAY) return false
        if (!priceZone.sunday && currentDay == Calendar.SUNDAY) return false
        if (!priceZone.monday && currentDay == Calendar.MONDAY) return false
        if (priceZone.timeFrom.isNullOrEmpty() || priceZone.timeTo.isNullOrEmpty()) return true
        if(!TimeUtil.isTimeBetweenTwoTime(priceZone.timeFrom ?: return false, priceZone.timeTo ?: return false, currentTime)) return false
        return true
    }

    /**
     * Example: the old zone is 3, the current zone is 5 and the last entered zone is 3. The code
     * adds entry(5), subtracts entry(3), adds crossing(3) and sets the last entered zone to 5. Had
     * the last entered zone been another id, exit(3) would be added instead of crossing(3).
     */
    fun checkPriceZonesSurcharge() {
        val currentPriceZoneId = currentPriceZoneId
        val oldPriceZoneId = GlobalData.taximeter?.oldPriceZoneId
        val lastEnteredZoneId = GlobalData.taximeter?.lastEnteredPriceZoneId

        if (currentPriceZoneId != oldPriceZoneId) {
            GlobalData.taximeter?.priceZonesPriceAdd = GlobalData.taximeter?.priceZonesPriceAdd?.plus(getOnEnterPriceZoneSurcharge(currentPriceZoneId))
            // -1 marks that there is no previous zone; in that case only the new zone's entry
            // surcharge is added and lastEnteredPriceZoneId keeps its value.
            if (oldPriceZoneId != -1) {
                GlobalData.taximeter?.priceZonesPriceAdd = GlobalData.taximeter?.priceZonesPriceAdd?.minus(getOnEnterPriceZoneSurcharge(oldPriceZoneId))
                if (oldPriceZoneId == lastEnteredZoneId && lastEnteredZoneId != -1) {
                    GlobalData.taximeter?.priceZonesPriceAdd = GlobalData.taximeter?.priceZonesPriceAdd?.plus(getOnCrossingPriceZoneSurcharge(oldPriceZoneId))
                } else GlobalData.taximeter?.priceZonesPriceAdd = GlobalData.taximeter?.priceZonesPriceAdd?.plus(getOnExitPriceZoneSurcharge(oldPriceZoneId))
                GlobalData.taximeter?.lastEnteredPriceZoneId = currentPriceZoneId
            }
        }
        // Stored on every call so the next call can detect a change.
        GlobalData.taximeter?.oldPriceZoneId = currentPriceZoneId
    }

    /**
     * Uses the spherical law of cosines on inputs in degrees; 57.29577951308232 is degrees per
     * radian.
     */
    fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val rad = 57.29577951308232
        val radLat1 = lat1 / rad
        val radLon1 = lon1 / rad
        val radLat2 = lat2 / rad
        val radLon2 = lon2 / rad
        // Compute the angle.
        val angle = acos(cos(radLat1) * cos(radLon1) * cos(radLat2) * cos(radLon2)
                + cos(radLat1) * sin(radLon1) * cos(radLat2) * sin(radLon2) + sin(radLat1) * sin(radLat2))
        val distance = 6366000 * angle
        // For identical points, rounding can push the acos argument just above 1, which gives NaN;
        // that case is reported as 0.
        return if (distance.isNaN()) 0.0 else distance
    }

    // Ray casting: the point is inside when an odd number of edges is crossed
    private fun contains(points: ArrayList<Coordinates>, pnt: Coordinates): Boolean {
        // Edges wrap around, so the last vertex joins the first; an empty list gives false.
        val len = points.size
        var inside = false
        for (i in 0 until len) {
            val k = (i + 1) % len
            if (intersects(points[i], points[k], pnt)) inside = !inside
        }
        return inside
    }

    /**
     * Edges are swapped so that a has the smaller longitude, which lets the checks below assume
     * one order.
     */
    private fun intersects(a: Coordinates, b: Coordinates, pnt: Coordinates): Boolean{
        if (a.lng > b.lng) return intersects(b, a, pnt)
        // Nudging the point off a vertex longitude stops a single vertex from being counted as two
        // crossings. This changes the passed object, so the shift carries over to later edges in
        // the same contains call.
        if (pnt.lng == a.lng || pnt.lng == b.lng) pnt.lng += 0.0001
        if (pnt.lng > b.lng || pnt.lng < a.lng || pnt.lat > max(a.lat, b.lat)) {
            return false
        } else {
            // An edge lying wholly at higher latitude than the point, within its longitude span,
            // is crossed. Otherwise the slopes from a to b and from a to the point decide the
            // side.
            if (pnt.lat < min(a.lat, b.lat)) return true
            val blue = (b.lng - a.lng) / (b.lat - a.lat)
            val red = (pnt.lng - a.lng) / (pnt.lat - a.lat)
            return red >= blue
        }
    }

    private fun distanceFromPolygon(points: ArrayList<Coordinates>, pnt: Coordinates): Double {
        val len = points.size
        // The start value of 10000 degree units is what an empty polygon returns, far beyond the
        // 15-metre tolerance.
        var minDist = 10000.0
        for (i in 0 until len) {
            var previousIndex = i - 1
            if (previousIndex < 0) previousIndex = len - 1
            val dist = distanceFromLine(points[previousIndex], points[i], pnt)
            if (dist < minDist) minDist = dist
        }
        return minDist
    }

    private fun distanceFromLine(a: Coordinates, b: Coordinates, p: Coordinates): Double {
        val c: Coordinates
        val dx: Double = b.lat - a.lat
        val dy: Double = b.lng - a.lng
        // t is the point's projection along the segment, clamped below to the nearest endpoint. If
        // a equals b, t is NaN and the distance is NaN, which never wins the minimum comparison.
        val t: Double = ((p.lat - a.lat) * dx + (p.lng - a.lng) * dy) / (dx * dx + dy * dy)
        c = if (t < 0) {
            a
        } else if (t > 1) {
            b
        } else {
            Coordinates(a.lat + t * dx, a.lng + t * dy)
        }
        val d: Coordinates = Coordinates(p.lat - c.lat, p.lng - c.lng)
        return sqrt(d.lat * d.lat + d.lng * d.lng)
    }

    fun isEmulator(): Boolean {
        // Reports true when the build product name is exactly sdk or contains _sdk or sdk_; a null
        // product name gives false.
        val product: String = Build.PRODUCT ?: return false
        return (product == "sdk" || product.contains("_sdk") || product.contains("sdk_"))
    }

}
