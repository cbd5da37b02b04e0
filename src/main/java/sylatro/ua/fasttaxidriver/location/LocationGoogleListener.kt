/*
 * Feeds LocationChecker with fixes from the Google Play services fused location provider. start
 * checks that Play services are available, requests high-accuracy updates and then starts the
 * satellite listeners; stop removes both. Each fused result goes through onLocationChanged, which
 * runs checkLocation and hands accepted fixes to locationChangedHandler. It also sets
 * LocationService.trackLocation to whether the latest fix was accepted.
 */
package sylatro.ua.fasttaxidriver.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper

import androidx.core.content.ContextCompat

import com.bosphere.filelogger.FL
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.model.DriverLocation

class LocationGoogleListener(
    private var context: Context,
    private val locationChangedHandler: (DriverLocation) -> Unit,
    satellitesChangedHandler: (SatellitesStateChanged) -> Unit,
    providerStateChangedHandler: (ProviderStateChanged) -> Unit)
    : LocationChecker(context, satellitesChangedHandler, providerStateChangedHandler), GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    private val TAG = "GpsGoogle"

    private var mLocationRequest: LocationRequest? = null

    /**
     * If Play services are unavailable only an error is logged, and no updates or listeners are
     * registered.
     */
    fun start() {
        val googlePlayServiceState =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (googlePlayServiceState != ConnectionResult.SUCCESS) {
            FL.e(
                    TAG,
                    "Could not connect to GooglePlayServices: $googlePlayServiceState"
                )

        } else {
            // Sets a 1000 ms interval and fastest interval with 0 m displacement, so updates are
            // asked for about once a second even while the car stands still.
            mLocationRequest = LocationRequest.create()
            if (mLocationRequest != null) {
                mLocationRequest!!.interval = 1000
            }
            if (mLocationRequest != null) {
                mLocationRequest!!.fastestInterval = 1000
            }
            if (mLocationRequest != null) {
                mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            if (mLocationRequest != null) {
                mLocationRequest!!.smallestDisplacement = 0f
            }
            // Without fine location permission the method returns before fused updates or
            // satellite listeners are registered.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_DENIED
            ) {
                return
            }
            LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(
                    mLocationRequest,
                    mLocationCallback, Looper.myLooper()
                )
            // Passing null makes LocationChecker create its own LocationManager and register the
            // GPS provider listener.
            startSatellitesListener(null)
            FL.i(TAG, "Started")
        }
    }

    fun stop() {
        stopSatellitesListener()
        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(mLocationCallback)
        FL.i(TAG, "Stopped")
    }

    /**
     * callback for Google location changes
     */
    private val mLocationCallback = object : LocationCallback() {
        // Only the most recent location in the result is checked.
        override fun onLocationResult(locationResult: LocationResult) {
            onLocationChanged(locationResult.lastLocation)
        }
    }

    /**
     * Only logs the failure; the result of hasResolution is not used.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        FL.e(TAG, "Connection failed : " + connectionResult.errorMessage)
        connectionResult.hasResolution()
    }

    /**
     * Location manager notifies that location have been changed
     */
    override fun onLocationChanged(location: Location?) {
        FL.v(TAG, "Location changed")
        // trackLocation mirrors the latest outcome: true after an accepted fix and false after any
        // rejection, including a null location.
        val driverLocation = checkLocation(location)
        if (driverLocation != null) {
            locationChangedHandler(driverLocation)
            LocationService.trackLocation = true
        }
        else
            LocationService.trackLocation = false

    }
}
