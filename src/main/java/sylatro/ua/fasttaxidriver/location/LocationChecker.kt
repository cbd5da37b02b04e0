/*
 * Filters raw Android location fixes and tracks GPS health for a driver app.
 * startSatellitesListener gets a LocationManager, registers a GPS provider listener that reports
 * the provider being switched on or off, and attaches either GnssStatus and NMEA-message listeners
 * (API 24 and up) or the older GpsStatus ones. stopSatellitesListener detaches these listeners
 * again. Satellite callbacks update shared counts, and NMEA GSA sentences update the fix flag.
 * checkLocation copies those values into each DriverLocation it builds and rejects null, mock,
 * imprecise and implausibly fast fixes. Only accepted fixes become the base for the next distance
 * and speed check.
 */
package sylatro.ua.fasttaxidriver.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.OnNmeaMessageListener
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.bosphere.filelogger.FL

import sylatro.ua.fasttaxidriver.events.location.LocationChanged
import sylatro.ua.fasttaxidriver.events.location.MockLocationDetected
import sylatro.ua.fasttaxidriver.events.location.ProviderGpsDisabled
import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.DriverLocation

import org.greenrobot.eventbus.EventBus

/**
 * Subclasses push fixes into checkLocation. The satellite handler gets every satellite update,
 * which is also posted on EventBus. The provider handler gets GPS on and off changes; turning GPS
 * off also posts ProviderGpsDisabled.
 */
abstract class LocationChecker(
    private val context: Context,
    private val satellitesChangedHandler: (SatellitesStateChanged) -> Unit,
    private val providerStateChangedHandler: (ProviderStateChanged) -> Unit) {

    private val TAG = "Location"

    private var gnssStatusListener: GnssStatus.Callback? = null
    private var nmeaMessageListener: OnNmeaMessageListener? = null
    private var legacyNmeaListener: GpsStatus.NmeaListener? = null
    private var legacyGpsStatusListener: GpsStatus.Listener? = null
    private var gpsProviderListener: LocationListener? = null
    /**
     * The last accepted fix and its elapsedRealtime stamp are set together and only by
     * checkLocation on acceptance, so a rejected fix never becomes the base for distance or speed.
     */
    private var oldLocation: Location? = null
    private var oldLocationTime: Long? = null

    /**
     * Buffer passed back into getGpsStatus on the older API path, so each status query can reuse
     * the same object.
     */
    private var gpsStatus: GpsStatus? = null
    private var locationManager: LocationManager? = null
    /**
     * The latest satellite counts and fix flag are written by the status and NMEA callbacks and
     * read by checkLocation when it builds a DriverLocation.
     */
    private var usedSatellites = 0
    private var viewSatellites = 0
    private var gotFix = false
    /**
     * gpsEnabled is seeded from isProviderEnabled on start and then kept current by the provider
     * listener; networkEnabled changes only through that listener's callbacks.
     */
    var gpsEnabled = false
    var networkEnabled = false

    /**
     * A non-null manager is kept as it is, and no GPS updates are requested for it here; only the
     * null case creates a manager and registers the provider listener.
     */
    fun startSatellitesListener(oldLocationManager: LocationManager?) {
        locationManager = oldLocationManager
        if (locationManager == null) {
            locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Without fine location permission the method returns before gpsEnabled is read and
            // before any satellite or NMEA listener is attached.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_DENIED
            ) {
                return
            }
            // Requests GPS updates every 5000 ms with a 0 m minimum distance. The fixes themselves
            // are ignored; the registration serves the enabled and disabled callbacks. An existing
            // listener is reused, otherwise the new one is stored so stopSatellitesListener can
            // remove it.
            locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 5000, 0.0f,
                (gpsProviderListener ?: object : LocationListener {
                    override fun onProviderEnabled(provider: String) {
                        FL.d(TAG, "Provider enabled $provider")
                        if (provider == LocationManager.GPS_PROVIDER) {
                            gpsEnabled = true
                            providerStateChangedHandler(ProviderStateChanged(true))
                        } else if (provider == LocationManager.NETWORK_PROVIDER) {
                            networkEnabled = true
                        }
                    }

                    override fun onProviderDisabled(provider: String) {
                        FL.d(TAG, "Provider disabled $provider")
                        if (provider == LocationManager.GPS_PROVIDER) {
                            gpsEnabled = false
                            providerStateChangedHandler(ProviderStateChanged(false))
                            EventBus.getDefault().post(ProviderGpsDisabled())
                        } else if (provider == LocationManager.NETWORK_PROVIDER) {
                            networkEnabled = false
                        }
                    }

                    // Fixes from the plain GPS provider are dropped; positions reach checkLocation
                    // from the subclass instead.
                    override fun onLocationChanged(location: Location) {

                    }

                    override fun onStatusChanged(
                        provider: String?,
                        status: Int,
                        extras: Bundle?
                    ) {
                    }
                }).also { gpsProviderListener = it })
        }
        gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        // API 24 (N) and up use GnssStatus and OnNmeaMessageListener; older releases use the
        // deprecated GpsStatus listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addGnssStatusCallback()
            addNmeaMessageListener()
        } else {
            addLegacyGpsStatusListener()
            addLegacyNmeaListener()
        }
    }

    /**
     * The listener fields are left set, so a later start registers the same objects again.
     */
    fun stopSatellitesListener() {
        gpsProviderListener?.let { locationManager?.removeUpdates(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            removeGnssStatusCallback()
            removeNmeaMessageListener()
        } else {
            removeLegacyGpsStatusListener()
            removeLegacyNmeaListener()
        }
    }

    /**
     * Returns null for any rejected fix. Otherwise it posts LocationChanged, moves the base point
     * and returns a DriverLocation stamped with elapsedRealtime taken on entry.
     */
    fun checkLocation(location: Location?): DriverLocation? {
        val time = SystemClock.elapsedRealtime()
        if (location == null) {
            FL.e(TAG, "Location is null")
            return null
        }
        // Skip mock location
        if (isMockLocation(location)) {
            FL.e(TAG, "Mock location detected")
            EventBus.getDefault().post(MockLocationDetected())
            return null
        }
        // Skip location with low accuracy
        val accuracy = getLocationAccuracy(location)
        // A fix without accuracy reads as 0 and passes. For example, 35.0 passes and 50.5 is
        // dropped.
        if (accuracy !in 0f..50f) {
            FL.e(TAG, "Accuracy is too low: $accuracy")
            return null
        }
        // Calculate the distance we have moved since last
        // update
        val distance = getDistance(location)

        // Check if we have something that we would consider a
        // jump in located position.
        val oldTime = oldLocationTime
        if (oldTime != null) {
            // Metres over elapsed seconds gives m/s, and multiplying by 3600/1000 gives km/h. For
            // example, 400 m in 10 s is 40 m/s, or 144 km/h, so the fix is dropped on a real
            // device. While the taximeter is off the distance is 0, so this check does not trip.
            val calculatedSpeedKmh = distance / ((time - oldTime) / 1000.0) * 3600 / 1000
            if (calculatedSpeedKmh > 120 && !LocationHelper.isEmulator()) {
                FL.e(TAG, "Seems to be location spike: speed is $calculatedSpeedKmh km/h")
                return null
            }
        }
        // Posted only for fixes that passed every check, with the same coefficient-scaled distance
        // that goes into the DriverLocation.
        EventBus.getDefault().post(LocationChanged(location.getLatitude(), location.getLongitude(), distance))
        FL.d(TAG, "New lat: " + location.latitude + ", lon: " + location.longitude + ", distance: " + distance + ", location = " + location)
        // Only accepted fixes move the base point, so after a rejected spike the next fix is
        // measured from the last good one.
        oldLocation = location
        oldLocationTime = time
        val lat = location.latitude
        val lng = location.longitude
        val altitude = location.altitude
        val radius = location.accuracy
        // Location.speed is in m/s, and multiplying by 3600/1000 gives km/h, so 10 m/s becomes 36
        // km/h. Without a speed value 0 is stored and isSpeedAccurate is false.
        val speed = if (location.hasSpeed()) location.speed * 3600 / 1000 else 0f
        val isSpeedAccurate = location.hasSpeed()
        val course = location.bearing
        val provider = location.provider
        // Local copies of fields that the listener callbacks can change, taken together for the
        // returned object.
        val gpsEnabled = gpsEnabled
        val gotFix = gotFix
        val viewedSatellites = viewSatellites
        val usedSatellites = usedSatellites
        return DriverLocation(
            lat, lng, altitude, radius, speed, isSpeedAccurate, course, provider,
            gpsEnabled, distance, gotFix, viewedSatellites, usedSatellites, time
        )
    }

    /**
     * From API 18 the per-fix flag decides. On older releases the global secure setting decides,
     * so every fix counts as mock while that setting reads "1".
     */
    private fun isMockLocation(location: Location): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                location.isFromMockProvider
        } else {
            val mockLocationsEnabled =
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ALLOW_MOCK_LOCATION
                )
            mockLocationsEnabled == "1"
        }
    }

    private fun getLocationAccuracy(location: Location): Float {
        return if (location.hasAccuracy()) location.accuracy else 0f
    }

    /**
     * Returns metres scaled by the driver's distance coefficient, which defaults to 1.0. For
     * example, 100 m with a coefficient of 1.2 gives 120.0. While the taximeter is not started the
     * result is always 0.
     */
    private fun getDistance(location: Location): Double {
        val coefficient = GlobalData.driverSettings?.distanceCoefficient ?: 1.0
        var distance = 0.0
        // Calculate the distance we have moved since last
        // update
        if (GlobalData.isTaximeterStarted) {
            try {
                // Distance is measured only when a previous accepted fix exists and both latitude
                // and longitude differ from it. A reported speed of exactly 0 skips the step
                // unless running on an emulator. Movement that changes only one coordinate
                // therefore yields 0.
                if ((!location.hasSpeed() || location.speed != 0f || LocationHelper.isEmulator()) && oldLocation?.latitude != null && oldLocation?.longitude != null
                    && oldLocation?.latitude != location.latitude && oldLocation?.longitude != location.longitude
                ) {
                    distance = LocationHelper.getDistance(
                        oldLocation?.latitude!!,
                        oldLocation?.longitude!!,
                        location.latitude,
                        location.longitude
                    )
                }
            } catch (e: IllegalArgumentException) {
                // On an IllegalArgumentException the error is only logged and the distance stays
                // 0.
                FL.e(TAG, e.toString())
            }
        }
        distance = distance * coefficient
        return distance
    }

    /**
     * The listener reacts only to satellite status events, fetching fresh status into the
     * gpsStatus buffer before counting.
     */
    private fun addLegacyGpsStatusListener() {
        if (legacyGpsStatusListener == null) {
            legacyGpsStatusListener = object : GpsStatus.Listener {
                override fun onGpsStatusChanged(e: Int) {
                    if (e == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                        FL.v(TAG, "GPS satellite status changed")
                        if (ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                            == PackageManager.PERMISSION_DENIED
                        ) {
                            return
                        }
                        gpsStatus = locationManager?.getGpsStatus(gpsStatus)
                        updateSatellitesStatus(gpsStatus, null)
                    }
                }
            }
        }
        if (locationManager != null) locationManager!!.addGpsStatusListener(
            legacyGpsStatusListener
        )
    }

    private fun removeLegacyGpsStatusListener() {
        if (legacyGpsStatusListener != null) {
            if (locationManager != null) locationManager!!.removeGpsStatusListener(
                legacyGpsStatusListener
            )
        }
    }

    /**
     * NMEA listeners on both API paths feed onNmeaReceived, which is the only place gotFix
     * changes.
     */
    private fun addLegacyNmeaListener() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_DENIED
        ) {
            return
        }
        // Created once and then reused, so the remove call gets the same instance that was added.
        if (legacyNmeaListener == null) {
            legacyNmeaListener = GpsStatus.NmeaListener { _, s -> onNmeaReceived(s) }
        }
        if (locationManager != null) locationManager!!.addNmeaListener(
            legacyNmeaListener!!
        )
    }

    private fun removeLegacyNmeaListener() {
        if (legacyNmeaListener != null) {
            if (locationManager != null) locationManager!!.removeNmeaListener(
                legacyNmeaListener!!
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun addGnssStatusCallback() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_DENIED
        ) {
            return
        }
        if (gnssStatusListener == null) {
            // Only satellite status is forwarded; start, stop and first-fix events are ignored.
            gnssStatusListener = object : GnssStatus.Callback() {
                override fun onStarted() {}
                override fun onStopped() {}
                override fun onFirstFix(ttffMillis: Int) {}
                override fun onSatelliteStatusChanged(status: GnssStatus) {
                    updateSatellitesStatus(null, status)
                }
            }
        }
        if (locationManager != null) locationManager!!.registerGnssStatusCallback(
            gnssStatusListener!!
        )
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun removeGnssStatusCallback() {
        if (gnssStatusListener != null) {
            if (locationManager != null) locationManager!!.unregisterGnssStatusCallback(
                gnssStatusListener!!
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun addNmeaMessageListener() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_DENIED
        ) {
            return
        }
        if (nmeaMessageListener == null) {
            nmeaMessageListener =
                OnNmeaMessageListener { s, l -> onNmeaReceived(s) }
        }
        if (locationManager != null) locationManager!!.addNmeaListener(
            nmeaMessageListener!!
        )
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun removeNmeaMessageListener() {
        if (nmeaMessageListener != null) {
            if (locationManager != null) locationManager!!.removeNmeaListener(
                nmeaMessageListener!!
            )
        }
    }

    /**
     * Reads the GSA fix-mode field at index 2: values 2 and 3 set gotFix, and any other value
     * clears it. For example, "$GPGSA,A,3,..." splits into "$GPGSA", "A", "3", so gotFix becomes
     * true. Other sentence types leave gotFix unchanged.
     */
    private fun onNmeaReceived(s: String?) {
        if (s == null) return
        FL.d(TAG, "Got NMEA: $s")
        val nmeaParts: Array<String> =
            s.split(",").toTypedArray()
        if (s.startsWith("\$GNGSA") || s.startsWith("\$GPGSA")) {
            if (nmeaParts[2] == "2" || nmeaParts[2] == "3") {
                if (!gotFix) {
                    gotFix = true
                }
            } else {
                if (gotFix) {
                    gotFix = false
                }
            }
        }
    }

    /**
     * Counts every reported satellite as seen, and those used in the fix as used, from whichever
     * status object matches the API level. A null status yields 0 of 0. The counts are stored,
     * passed to the handler and posted on EventBus, together with gotFix as the NMEA parsing last
     * set it.
     */
    private fun updateSatellitesStatus(
        legacyGpsStatus: GpsStatus?,
        gnssStatus: GnssStatus?
    ) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_DENIED) {
            return
        }
        var used = 0
        var seen = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (gnssStatus != null) for (i in 0 until gnssStatus.satelliteCount) {
                seen++
                if (gnssStatus.usedInFix(i)) {
                    used++
                }
            }
        } else {
            if (legacyGpsStatus != null) for (satellite in legacyGpsStatus.satellites) {
                seen++
                if (satellite.usedInFix()) {
                    used++
                }
            }
        }
        usedSatellites = used
        viewSatellites = seen
        FL.v(TAG, "Satellites: $used / $seen, Fix: $gotFix")
        satellitesChangedHandler(SatellitesStateChanged(gotFix, seen, used))
        EventBus.getDefault().post(SatellitesStateChanged(gotFix, seen, used))
    }
}
