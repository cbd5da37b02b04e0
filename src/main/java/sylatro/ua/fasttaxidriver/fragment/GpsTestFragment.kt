/*
 * Diagnostic screen that shows the latest driver location state held by LocationService: whether
 * location is enabled, the provider, satellite counts, coordinates, altitude, accuracy, bearing
 * and speed. It registers on the default EventBus once its view exists and unregisters before that
 * view is torn down, so its handlers run only while the binding is valid. Both event handlers and
 * the initial view setup go through the same method, which rewrites every field from the stored
 * location.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.Locale

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentGpsTestBinding
import sylatro.ua.fasttaxidriver.events.location.LocationChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.location.LocationService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [GpsTestFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GpsTestFragment : BaseFragment() {

    companion object {

        /**
         * Use this factory method to create a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance(): GpsTestFragment = GpsTestFragment()
    }

    /**
     * A fixed English locale keeps a dot as the decimal separator whatever the device language is.
     */
    private val locale = Locale.ENGLISH
    private var _binding: FragmentGpsTestBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        _binding = FragmentGpsTestBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering before the binding is cleared means no handler can run against a null
        // binding.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes after the view exists, and the direct update below fills the screen
        // without waiting for the first event.
        EventBus.getDefault().register(this)

        updateLocationText()
    }

    private fun updateLocationText() {
        // A missing location counts as disabled.
        binding.gpsStatus.text = if (LocationService.lastDriverLocation != null &&
            LocationService.lastDriverLocation!!.enabled) getString(R.string.enabled) else getString(R.string.disabled)

        // A missing location, or a provider other than GPS or network, is shown with the fused
        // label.
        if (LocationService.lastDriverLocation?.provider == LocationManager.GPS_PROVIDER) {
            binding.gpsProvider.text = getString(R.string.gps)
        }
        else if (LocationService.lastDriverLocation?.provider == LocationManager.NETWORK_PROVIDER) {
            binding.gpsProvider.text = getString(R.string.wifi)
        }
        else {
            binding.gpsProvider.text = getString(R.string.fused)
        }

        // With no stored location these counts show the text "null".
        binding.gpsSatellitesInView.text = LocationService.lastDriverLocation?.viewSatellites.toString()
        binding.gpsSatellitesInUse.text = LocationService.lastDriverLocation?.usedSatellites.toString()

        // A null argument is formatted as "null". Otherwise latitude 50.45012 becomes "50.4501",
        // and the "%.0f" fields round half up, so an altitude of 179.6 shows "180".
        binding.latitudeValue.text = String.format(locale, "%.4f", LocationService.lastDriverLocation?.latitude)
        binding.longitudeValue.text = String.format(locale, "%.4f", LocationService.lastDriverLocation?.longitude)
        binding.altitudeValue.text = String.format(locale, "%.0f", LocationService.lastDriverLocation?.altitude)
        binding.accuracyValue.text = String.format(locale, "%.0f", LocationService.lastDriverLocation?.accuracy)
        binding.bearingValue.text = String.format(locale, "%.0f", LocationService.lastDriverLocation?.bearing)
        binding.speedValue.text = String.format(locale, "%.0f", LocationService.lastDriverLocation?.speed)
    }

    /**
     * The handlers update views, so they are delivered on the main thread. The payloads are
     * ignored, and the values are re-read from LocationService.
     */
    // Ordered: the fix this event announces is stored in LocationService only after the post.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun locationStateChanged(@Suppress("UNUSED_PARAMETER") location: LocationChanged) {
        updateLocationText()
    }

    /**
     * Unlike the location handler, this one may run immediately when posted from the main thread,
     * since it uses MAIN rather than MAIN_ORDERED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun satellitesStateChanged(@Suppress("UNUSED_PARAMETER") satellitesStateChanged: SatellitesStateChanged) {
        updateLocationText()
    }
}
