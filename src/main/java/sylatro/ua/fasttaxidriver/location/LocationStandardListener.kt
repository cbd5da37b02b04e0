/*
 * Registers the platform LocationManager for GPS and network updates and turns its callbacks into
 * DriverLocation results through the checks inherited from LocationChecker. One listener instance
 * serves both providers, so the single removeUpdates call in stop unregisters both. Provider
 * switches update the inherited enabled flags, and only GPS changes reach the provider handler and
 * EventBus. Each fix also sets LocationService.trackLocation.
 */
package sylatro.ua.fasttaxidriver.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.bosphere.filelogger.FL

import sylatro.ua.fasttaxidriver.events.location.ProviderGpsDisabled
import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.model.DriverLocation

import org.greenrobot.eventbus.EventBus

class LocationStandardListener(
    private var context: Context,
    private val locationChangedHandler: (DriverLocation) -> Unit,
    satellitesChangedHandler: (SatellitesStateChanged) -> Unit,
    private val providerStateChangedHandler: (ProviderStateChanged) -> Unit
) : LocationChecker(context, satellitesChangedHandler, providerStateChangedHandler),
    LocationListener {

    private val tag = "LocationStandard"
    private var locationManager: LocationManager? = null

    fun start() {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // GPS is tried before network. A provider that is absent is skipped. A disabled one is
        // still registered, so it reports when it is switched on.
        for (provider in arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // allProviders also lists disabled providers, so this skips only a provider that the
            // device lacks.
            if (locationManager?.allProviders?.contains(provider) == false) {
                FL.e(tag, "Provider $provider not found")
                continue
            }

            if (locationManager?.isProviderEnabled(provider) == false) {
                FL.e(tag, "Provider $provider disabled")
            }

            // If fine location permission is denied, start returns here and registers no provider,
            // no satellite listener and no start log.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED
            ) {
                return
            }

            // Registration uses a 5000 ms minimum interval and no minimum distance, and callbacks
            // arrive on the looper of the thread that calls start.
            locationManager?.requestLocationUpdates(provider, 5000L, 0f, this)
        }

        startSatellitesListener(locationManager)
        FL.i(tag, "Started")
    }

    fun stop() {
        stopSatellitesListener()
        locationManager?.removeUpdates(this)
        FL.i(tag, "Stopped")
    }

    /**
     * Only logs; status values change no state.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        when (status) {
            LocationProvider.OUT_OF_SERVICE -> {
                FL.v(tag, "Status Changed: $provider Out of Service")
            }
            LocationProvider.TEMPORARILY_UNAVAILABLE -> {
                FL.v(tag, "Status Changed: $provider Temporarily Unavailable")
            }
            LocationProvider.AVAILABLE -> {
                FL.v(tag, "Status Changed: $provider Available")
            }
        }
    }

    override fun onProviderEnabled(provider: String) {
        FL.d(tag, "Provider enabled $provider")

        // Only GPS changes are forwarded to the handler, which
        // LocationService.updateProviderStatus acts on; the network provider only updates its
        // flag.
        if (provider == LocationManager.GPS_PROVIDER) {
            gpsEnabled = true
            providerStateChangedHandler(ProviderStateChanged(true))
        } else if (provider == LocationManager.NETWORK_PROVIDER) {
            networkEnabled = true
        }
    }

    override fun onProviderDisabled(provider: String) {
        FL.d(tag, "Provider disabled $provider")

        if (provider == LocationManager.GPS_PROVIDER) {
            gpsEnabled = false
            providerStateChangedHandler(ProviderStateChanged(false))
            // Besides the handler call, the loss of GPS is also announced as ProviderGpsDisabled
            // on EventBus.
            EventBus.getDefault().post(ProviderGpsDisabled())
        } else if (provider == LocationManager.NETWORK_PROVIDER) {
            networkEnabled = false
        }
    }

    override fun onLocationChanged(location: Location) {
        FL.v(tag, "Location changed")

        // checkLocation returns null for a fix it rejects. trackLocation then becomes false, so
        // the next tracking request reports an invalid position while lastDriverLocation keeps its
        // previous value.
        val driverLocation = checkLocation(location)
        if (driverLocation != null) {
            locationChangedHandler(driverLocation)
            LocationService.trackLocation = true
        } else {
            LocationService.trackLocation = false
        }
    }
}
