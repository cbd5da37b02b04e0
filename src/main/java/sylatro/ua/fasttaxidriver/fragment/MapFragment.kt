/*
 * Runs a driver's map screen: a Google map showing the driver's own car, an optional search-radius
 * circle, sector polygons with name labels, other drivers' markers, and a route to a chosen
 * destination. onViewCreated wires the buttons and asks for the map. onMapReady then draws each
 * overlay once. After that, updates come from EventBus location events, camera-idle callbacks,
 * presenter success callbacks and a repeating handler task. Each toggle writes its choice into
 * GlobalData.appSettings and saves it through StorageUtil. The destination is saved there too, so
 * the route is restored the next time the map becomes ready.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.Activity.RESULT_OK
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.badoo.mobile.util.WeakHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.adapter.SearchAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentMapBinding
import sylatro.ua.fasttaxidriver.events.ClearRoad
import sylatro.ua.fasttaxidriver.events.location.LocationChanged
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.location.LocationHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.SearchResult
import sylatro.ua.fasttaxidriver.network.response.DriversOnMapResponseEvent
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.DriversOnMapPresenter
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.presenter.SearchAddressObjectPresenter
import sylatro.ua.fasttaxidriver.view.DriversOnMapView
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import sylatro.ua.fasttaxidriver.view.SearchAddressObjectView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own view for the three presenters and its own listener for map and search
 * events, so every asynchronous result arrives back through one of its override methods.
 */
class MapFragment : BaseFragment(), SearchAddressObjectView, RouteToOrderView, DriversOnMapView, OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapLongClickListener, SearchView.OnQueryTextListener {
    /**
     * This is null between onDestroyView and the next onCreateView, and the binding getter throws
     * during that window. Late presenter callbacks therefore check _binding before touching views.
     */
    private var _binding: FragmentMapBinding? = null
    private val binding get() = _binding!!

    /**
     * A value of 0.0 means there is no fix yet; routing, centering and the radius circle all skip
     * work while either coordinate is exactly zero.
     */
    private var currentLat = 0.0
    private var currentLon = 0.0
    /**
     * Holds the route direction derived in calcRotationAngleInDegrees; clearRoute resets it and
     * currentTilt to 0.
     */
    private var currentAngle = 0f
    private var currentBearing = 0f
    private var currentTilt = 0f
    private var destinationMarker: Marker? = null
    /**
     * Sums movement between location events; after it passes 50 it is reset and the route is
     * re-requested from the new position.
     */
    private var distance = 0.0

    private var myLocationOverlay: Marker? = null
    /**
     * Holds the position from the previous location event, used as the other end of each distance
     * step.
     */
    private var oldLat = 0.0
    private var oldLon = 0.0

    var map: GoogleMap? = null
    private var radiusOverlay: Circle? = null
    private var routeOverlay: Polyline? = null
    /**
     * Zones and the radius circle are drawn only when the camera zoom is at least this value.
     */
    private val ZONE_MIN_ZOOM_RENDER = 11f
    /**
     * Starts at -1 so the first camera-idle event always differs from it and triggers a zone draw.
     */
    private var lastDrawZonesZoom = -1f
    private var sectorsOverlay = ArrayList<Polygon>()
    private var sectorsTitleOverlay = ArrayList<Marker>()
    private val driversOverlay = ArrayList<Marker>()
    /**
     * Drives the periodic drivers request; onDestroyView and toggleDrivers clear it with
     * removeCallbacksAndMessages(null).
     */
    private val handler = WeakHandler()

    /**
     * Remembers the marker whose info window is open, so a second tap on the same marker closes
     * it.
     */
    private var lastOpenedMarker: Marker? = null

    /**
     * Registered as a property initializer because AndroidX requires activity-result launchers to
     * be registered before the fragment is started.
     */
    private val voiceRecognitionContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK && it.data != null) {
            var matchedVoice = ""
            val matches = it.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (matches != null) {
                // Only the first recognizer match is used; with no matches the query becomes
                // empty, and onQueryTextChange then hides the result list.
                if (matches.isNotEmpty()) matchedVoice = matches[0] + " "
            }
            // The trim predicate drops characters up to and including the space, so the appended
            // space goes away: "main street " becomes "main street". Setting the text triggers
            // onQueryTextChange, which starts an address search.
            binding.search.setQuery(matchedVoice.trim { it <= ' ' }, true)
        }
    }

    private var mapFragment: SupportMapFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here. Pending polling runnables are cancelled and the EventBus subscription is
     * removed before the binding is cleared, so neither can reach a null binding afterwards.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        mapFragment?.onDestroyView()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so location and clear events are delivered
        // only while the view exists.
        EventBus.getDefault().register(this)
        // ADJUST_PAN shifts the window for the keyboard instead of resizing it, so the map keeps
        // its size while the search field is used.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding.zoomIn.setOnClickListener { map?.animateCamera(CameraUpdateFactory.zoomIn()) }
        binding.zoomOut.setOnClickListener { map?.animateCamera(CameraUpdateFactory.zoomOut()) }
        binding.toggleVoiceSearch.setOnClickListener { voiceSearch() }
        binding.toggleAutoCenter.setOnClickListener { toggleAutoCenter() }
        binding.toggleClearRoute.setOnClickListener {
            showBaseAlert(getString(R.string.clearRoute), getString(R.string.clearRouteQ), true, getString(R.string.clearRoute),
                object : AlertCallBack {
                    override fun clickedOk() {
                        clearRoute()
                    }
                    override fun clickedCancel() {}
                }
            )
        }
        binding.toggleRadius.setOnClickListener { toggleRadius() }
        binding.toggleZones.setOnClickListener { toggleZones() }
        binding.toggleDrivers.setOnClickListener { toggleDrivers() }
        val packageManager = activity?.packageManager
        val listVoiceResolveInfo = packageManager?.queryIntentActivities(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0)
        // The voice button is hidden only when the query succeeds and finds no recognizer
        // activity; if the activity is null, the list is null and the button stays visible.
        if (listVoiceResolveInfo != null && listVoiceResolveInfo.size == 0) {
            binding.toggleVoiceSearch.visibility = View.GONE
        } else {
            binding.toggleVoiceSearch.visibility = View.VISIBLE
        }
        // The radius toggle appears only when driver settings allow it; its checked state is
        // restored from saved app settings. The drivers toggle below follows the same pattern.
        if (GlobalData.driverSettings?.radiusSearchEnabled == true) {
            binding.toggleRadius.visibility = View.VISIBLE
            binding.toggleRadius.isChecked = GlobalData.appSettings?.showRadius == true
        } else {
            binding.toggleRadius.visibility = View.GONE
        }
        if (GlobalData.driverSettings?.allowedSeeDriversOnMap == true) {
            binding.toggleDrivers.visibility = View.VISIBLE
            binding.toggleDrivers.isChecked = GlobalData.appSettings?.showDrivers == true
        } else {
            binding.toggleDrivers.visibility = View.GONE
        }
        // Auto-center is switched on again each time the view is created and is not saved.
        binding.toggleAutoCenter.isChecked = true
        binding.toggleZones.isChecked = GlobalData.appSettings?.showZones == true
        binding.search.setOnQueryTextListener(this)
        binding.toggleClearRoute.visibility = View.GONE
        // map stays null until onMapReady runs, which is why every map call in the class goes
        // through a safe call.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * Draws the initial overlays, then calls locationChanged(null), which places the car at the
     * last known fix with a fixed zoom of 16.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map?.uiSettings?.isRotateGesturesEnabled = true
        map?.uiSettings?.isZoomGesturesEnabled = true
        map?.setOnCameraIdleListener(this)
        map?.setOnMapLongClickListener(this)
        map?.setOnMarkerClickListener(this)
        drawRadius()
        drawZones()
        drawDriversOnMap()
        locationChanged(null)
        // Restores a destination saved in app settings. getRoute replaces this marker with a new
        // one at the same point and requests the route.
        if (GlobalData.appSettings?.destinationLat != null && GlobalData.appSettings?.destinationLon != null) {
            val destinationPoint = LatLng(
                GlobalData.appSettings?.destinationLat!!,
                GlobalData.appSettings?.destinationLon!!
            )
            destinationMarker = map?.addMarker(MarkerOptions().position(destinationPoint))
            destinationMarker?.position?.let { getRoute(it) }
        }
    }

    /**
     * A null result list leaves the previous list as it is. Each row's click handler acts on the
     * result's type.
     */
    override fun onSearchSuccess(searchResults: ArrayList<SearchResult>?) {
        if (_binding == null) return
        if (searchResults != null) {
            binding.searchList.visibility = View.VISIBLE
            binding.searchList.adapter = SearchAdapter(searchResults, object: SearchAdapter.OnClickedAddressListener {
                override fun onAddressClicked(position: Int) {
                    // Type 0 results only fill the search text without submitting it; the text
                    // change itself starts a narrower search.
                    if (searchResults[position].type == 0) {
                        binding.search.setQuery(searchResults[position].toString(), false)
                    } else if (searchResults[position].lat != null && searchResults[position].lon != null &&
                            searchResults[position].type > 0) {
                        binding.search.setQuery(searchResults[position].toString(), false)
                        val latLng = LatLng(searchResults[position].lat!!, searchResults[position].lon!!)
                        map?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                        (context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(binding.searchList.windowToken, 0)

                        showBaseAlert(searchResults[position].toString(), getString(R.string.drawRouteToPointQ), true, getString(R.string.drawRoute),
                            object : AlertCallBack {
                                override fun clickedOk() {
                                    binding.searchList.visibility = View.GONE
                                    (context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                                        .hideSoftInputFromWindow(binding.searchList.windowToken, 0)
                                    // clearRoute runs first so camera angle, tilt and the saved
                                    // destination are reset before getRoute stores the new point.
                                    clearRoute()
                                    getRoute(latLng)
                                }
                                override fun clickedCancel() {
                                    binding.searchList.visibility = View.GONE
                                    (context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                                        .hideSoftInputFromWindow(binding.searchList.windowToken, 0)
                                }
                            }
                        )
                    }
                }
            })
        }
    }

    /**
     * Every response replaces all driver markers rather than updating them in place.
     */
    override fun onDriversSuccess(event: DriversOnMapResponseEvent) {
        clearDriversOnMap()
        if (event.driversOnMap != null) {
            for (driver in event.driversOnMap) {
                val latitude = driver.lat
                val longitude = driver.lon
                val currentTime = driver.waitTime

                val waypoint = MarkerHelper().getDriverMarker(requireContext(), "${driver.call}", driver.statusId, driver.priority)

                // The statuses array is indexed from zero while statusId starts at 1, so statusId
                // 1 selects the first entry.
                val title = driver.call.toString() + ": " + context?.resources?.getStringArray(R.array.statuses)?.get(driver.statusId - 1)
                val fill = MarkerOptions().anchor(0.5f, 0.5f).position(LatLng(latitude, longitude)).zIndex(2f)
                    .title(title).flat(true).icon(BitmapDescriptorFactory.fromBitmap(waypoint))
                // The wait time is added as a snippet only when it is positive; 3725 seconds shows
                // as 01:02:05.
                if (currentTime > 0) fill.snippet(getFormatWaitingTime(currentTime))

                map?.addMarker(fill)?.let { driversOverlay.add(it) }
            }
        }
    }

    /**
     * A null polyline leaves any existing route on screen. Otherwise the decoded path replaces the
     * old polyline, and its tag keeps the response distance as text.
     */
    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        val encodedPoints = event.response?.polyline
        if (encodedPoints != null) {
            val path = PolyUtil.decode(encodedPoints)
            routeOverlay?.remove()
            routeOverlay = map?.addPolyline(PolylineOptions().clickable(false).addAll(path))
            routeOverlay?.tag = event.response.distance.toString()
            routeOverlay?.endCap = RoundCap()
            routeOverlay?.width = 12f
            routeOverlay?.jointType = JointType.ROUND
            // After each route arrives, the camera turns toward the route's first segment.
            rotateToNextCheckPoint(path)
        }
    }

    override fun onSearchFailed() {
        if (_binding == null) return
        binding.searchList.visibility = View.GONE
    }

    override fun onDriversFailed() {}
    override fun onRouteToOrderFailed() {}
    /**
     * Returning false leaves the submit action to SearchView; searching is driven by text changes
     * instead.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Every non-blank change starts a new presenter search using the device language code.
     * Returning true marks the change as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val enteredQuery = (newText?.trim() ?: "")
        if (enteredQuery.isNotEmpty()) {
            val locale = Locale.getDefault().language
            if (context != null) SearchAddressObjectPresenter(this).search(enteredQuery, locale)
        } else {
            binding.searchList.visibility = View.GONE
        }
        return true
    }

    override fun onCameraIdle() {
        // Zones are rebuilt only when the zoom has changed since the last draw, so panning at the
        // same zoom keeps the existing polygons.
        if ((map?.cameraPosition?.zoom ?: 1.0f) != lastDrawZonesZoom) {
            drawZones()
            lastDrawZonesZoom = map?.cameraPosition?.zoom ?: 1.0f
        }
    }

    /**
     * A confirmed long press replaces any current route with one to the pressed point.
     */
    override fun onMapLongClick(point: LatLng) {
        showBaseAlert(getString(R.string.drawRoute), getString(R.string.drawRouteToPointQ), true, getString(R.string.drawRoute),
            object : AlertCallBack {
                override fun clickedOk() {
                    clearRoute()
                    getRoute(point)
                }
                override fun clickedCancel() {}
            }
        )
    }

    /**
     * Tapping the open marker again closes its window. Tapping another marker closes the old one
     * and opens the new one. Returning true stops the map's default marker handling.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (lastOpenedMarker != null) {
            lastOpenedMarker?.hideInfoWindow()
            if (lastOpenedMarker != null && lastOpenedMarker == marker) {
                lastOpenedMarker = null
                return true
            }
        }
        marker.showInfoWindow()
        lastOpenedMarker = marker
        return true
    }



    companion object {
        fun newInstance(): MapFragment {
            return MapFragment()
        }
    }

    /**
     * Removes the destination marker and route line and forgets the saved destination, so
     * onMapReady will not restore it.
     */
    internal fun clearRoute() {
        currentAngle = 0f
        currentTilt = 0f
        destinationMarker?.remove()
        destinationMarker = null
        routeOverlay?.remove()
        binding.toggleClearRoute.visibility = View.GONE
        GlobalData.appSettings?.destinationLat = null
        GlobalData.appSettings?.destinationLon = null
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    /**
     * The marker is placed and the destination saved even without a fix. The route request waits
     * until a non-zero position exists, and it is retried from locationChanged once enough
     * distance has built up.
     */
    internal fun getRoute(point: LatLng) {
        destinationMarker?.remove()
        destinationMarker = map?.addMarker(MarkerOptions().position(point))
        if (currentLat != 0.0 && currentLon != 0.0) RouteToOrderPresenter(this).send(currentLat, currentLon, point.latitude, point.longitude)
        binding.toggleClearRoute.visibility = View.VISIBLE

        GlobalData.appSettings?.destinationLat = destinationMarker?.position?.latitude
        GlobalData.appSettings?.destinationLon = destinationMarker?.position?.longitude
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    private fun voiceSearch() {
        val voiceIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...")
        voiceRecognitionContract.launch(voiceIntent)
    }

    /**
     * Only switching on recenters immediately; while it is off, locationChanged leaves the camera
     * alone.
     */
    private fun toggleAutoCenter() {
        if (binding.toggleAutoCenter.isChecked) {
            centerMap()
        }
    }

    private fun toggleRadius() {
        if (binding.toggleRadius.isChecked) {
            // drawRadius may still draw nothing, when there is no fix or the zoom is below
            // ZONE_MIN_ZOOM_RENDER.
            drawRadius()
        } else {
            radiusOverlay?.remove()
        }
        GlobalData.appSettings?.showRadius = binding.toggleRadius.isChecked
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    private fun toggleZones() {
        if (binding.toggleZones.isChecked) {
            drawZones()
        } else {
            clearZones()
        }
        GlobalData.appSettings?.showZones = binding.toggleZones.isChecked
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    private fun toggleDrivers() {
        if (binding.toggleDrivers.isChecked) {
            // Switching on posts a new polling runnable; switching off cancels every pending
            // handler task and removes the markers.
            drawDriversOnMap()
        } else {
            handler.removeCallbacksAndMessages(null)
            clearDriversOnMap()
        }
        GlobalData.appSettings?.showDrivers = binding.toggleDrivers.isChecked
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    /**
     * Keeps the current zoom and falls back to 16 when the map is not ready.
     */
    private fun centerMap() {
        if (currentLat != 0.0 && currentLon != 0.0) {
            val cu = CameraPosition.Builder().target(LatLng(currentLat, currentLon))
                .zoom(map?.cameraPosition?.zoom ?: 16f)
                .build()
            map?.moveCamera(CameraUpdateFactory.newCameraPosition(cu))
        }
    }

    private fun clearDriversOnMap() {
        for (driver in driversOverlay) driver.remove()
        driversOverlay.clear()
    }

    private fun drawDriversOnMap() {
        // Polls the drivers on the map every 10 seconds
        val updateDriversTask = object : Runnable {
            override fun run() {
                // The loop ends only when the setting is explicitly false; a null driverSettings
                // keeps it running.
                if (GlobalData.driverSettings?.allowedSeeDriversOnMap == false) return
                // A request is sent only while the fragment is added, visible and the toggle is
                // checked, but the task reschedules itself either way.
                if (isAdded && isVisible && binding.toggleDrivers.isChecked) DriversOnMapPresenter(this@MapFragment).get()
                handler.postDelayed(this, 10 * 1000L)
            }
        }
        handler.post(updateDriversTask)
    }

    /**
     * The circle is centred on the current fix. Its radius is searchDistance in metres, or 0 if it
     * is missing.
     */
    private fun drawRadius() {
        if (isAdded && binding.toggleRadius.isChecked && (currentLat != 0.0 && currentLon != 0.0)) {
            // If the map is null, the fallback zoom of 2 is below the threshold, so nothing is
            // drawn.
            if ((map?.cameraPosition?.zoom ?: 2f) < ZONE_MIN_ZOOM_RENDER) return
            radiusOverlay?.remove()
            radiusOverlay = map?.addCircle(CircleOptions().center(LatLng(currentLat, currentLon)).strokeWidth(5f)
                .strokeColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                .radius(GlobalData.driverSettings?.searchDistance?.toDouble() ?: 0.0))
        }
    }

    private fun clearZones() {
        for (overlay in sectorsOverlay) overlay.remove()
        sectorsOverlay.clear()
        for (overlay in sectorsTitleOverlay) overlay.remove()
        sectorsTitleOverlay.clear()
    }

    private fun drawZones() {
        // Clearing comes before every check, so turning zones off, zooming out below the threshold
        // or missing sector data all leave the map without zones.
        clearZones()
        if (!isAdded || !binding.toggleZones.isChecked) return
        if ((map?.cameraPosition?.zoom ?: 1f) < ZONE_MIN_ZOOM_RENDER) return
        if (GlobalData.sectors == null) return
        for (sector in GlobalData.sectors!!) {
            val coordinates = ArrayList<LatLng>()
            for (coordinate in sector.geometry.coordinates) coordinates.add(LatLng(coordinate.lat, coordinate.lng))
            val pol = map?.addPolygon(PolygonOptions().addAll(coordinates).strokeColor(Color.argb(255, 0, 0, 0))
                .fillColor(Color.argb(64, 126, 213, 175)).strokeWidth(3f))
            if (pol != null) sectorsOverlay.add(pol)

            // The label sits at the centre of the polygon's bounding box, not at the polygon's
            // centroid.
            val builder = LatLngBounds.builder()
            for (coordinate in coordinates) builder.include(coordinate)
            val bounds = builder.build()
            val textMarker = MarkerHelper().getMarkerText(requireContext(), sector.name, 20f, bounds.center)
            val overlay = map?.addMarker(textMarker)
            if (overlay != null) sectorsTitleOverlay.add(overlay)
        }
    }

    /**
     * Hours are not wrapped at 24, so 90000 seconds becomes 25:00:00.
     */
    private fun getFormatWaitingTime(waitTimeInSec: Int): String {
        val hour = waitTimeInSec / 3600
        val min = waitTimeInSec % 3600 / 60
        val sec = waitTimeInSec % 60
        return String.format("%02d:%02d:%02d", hour, min, sec)
    }

    // Ordered: the fix this event announces is stored in LocationService only after the post.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun locationChanged(data: LocationChanged?) {
        // Coordinates come from LocationService.lastDriverLocation rather than the event, which
        // lets onMapReady call this with null; a missing location gives zeros.
        currentLat = LocationService.lastDriverLocation?.latitude ?: 0.0
        currentLon = LocationService.lastDriverLocation?.longitude ?: 0.0
        currentBearing = LocationService.lastDriverLocation?.bearing ?: 0f

        // When the location reports itself disabled, the car marker is removed and the camera,
        // radius and route are left untouched.
        if (LocationService.lastDriverLocation != null && !LocationService.lastDriverLocation!!.enabled) {
            myLocationOverlay?.remove()
            return
        }
        distance += LocationHelper.getDistance(currentLat, currentLon, oldLat, oldLon)
        val sourceLatLng = LatLng(currentLat, currentLon)
        myLocationOverlay?.remove()
        myLocationOverlay = map?.addMarker(MarkerOptions().anchor(0.5f, 0.5f).position(sourceLatLng)
            .icon(BitmapDescriptorFactory.fromBitmap(MarkerHelper().getBitmapFromResource(resources, R.drawable.map_my_car)))
            .flat(true).rotation(currentBearing))

        // The initial call, where data is null, uses zoom 16; real location events keep whatever
        // zoom the user has set.
        var zoomLevel = 16f
        if (data != null) zoomLevel = map?.cameraPosition?.zoom ?: 16f
        if (isAdded && binding.toggleAutoCenter.isChecked) {
            val cu = CameraPosition.Builder().target(LatLng(currentLat, currentLon)).zoom(zoomLevel).build()
            map?.moveCamera(CameraUpdateFactory.newCameraPosition(cu))
        }
        drawRadius()
        oldLat = currentLat
        oldLon = currentLon
        if (distance > 50) {
            distance = 0.0
            // Re-requesting the route from the new position leads to onRouteToOrderSuccess, which
            // redraws the line and turns the camera again.
            destinationMarker?.position?.let { getRoute(it) }
        }
    }

    /**
     * The tilt is set to 30 even when the path has fewer than two points and the camera does not
     * move.
     */
    private fun rotateToNextCheckPoint(road: List<LatLng>) {
        currentTilt = 30f
        if (road.size < 2) return
        currentAngle = calcRotationAngleInDegrees(road[0], road[1]).toFloat()
        val cu = CameraPosition.Builder()
            .target(LatLng(currentLat, currentLon))
            .zoom(map?.cameraPosition?.zoom ?: 16f)
            .bearing(-currentAngle)
            .tilt(currentTilt)
            .build()
        map?.moveCamera(CameraUpdateFactory.newCameraPosition(cu))
    }

    /**
     * Treats latitude and longitude differences as flat x and y values. atan gives a value between
     * -90 and 90, and each quadrant branch shifts it to the negative compass bearing.
     */
    private fun calcRotationAngleInDegrees(centerPt: LatLng, targetPt: LatLng): Double {
        // calculate the angle theta from the delta Longitude and delta Latitude between two points
        val deltaX = targetPt.longitude - centerPt.longitude
        val deltaY = targetPt.latitude - centerPt.latitude
        var theta = Math.toDegrees(Math.atan(deltaY / deltaX))
        // Example: deltaX = 1 and deltaY = 1 give atan 45 and theta -45, so the camera bearing
        // becomes 45, north-east. Due east (deltaY = 0) gives -90, a bearing of 90.
        if (deltaX >= 0 && deltaY >= 0) theta = -(90.0 - theta)
        else if (deltaX < 0 && deltaY >= 0) theta = 90.0 - Math.abs(theta)
        else if (deltaX >= 0 && deltaY < 0) theta = -(90.0 + Math.abs(theta))
        else if (deltaX < 0 && deltaY < 0) theta += 90.0
        // South-east (1, -1) gives -135, a bearing of 135. South-west (-1, -1) gives 135, a
        // bearing of -135, which is 225.
        return theta
    }

    /**
     * Lets other screens clear the route through a ClearRoad event delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clear(data: ClearRoad) = clearRoute()
}
