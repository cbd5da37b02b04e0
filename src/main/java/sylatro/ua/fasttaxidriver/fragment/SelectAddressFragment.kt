/*
 * Lets the user pick an address by panning the map, typing a query or speaking one, and passes the
 * chosen address back to the previous screen as a fragment result under "requestKey". The map
 * loads asynchronously. Each time the camera stops, the marker moves to the camera centre and a
 * reverse lookup runs; the first result of that lookup fills the search field and becomes
 * selectedAddress. Typed text starts an object search that fills the result list, and picking an
 * entry with coordinates moves the camera, which leads back to the reverse lookup. The
 * isSearchResultSubmitted flag mutes the text listener while the code writes into the search field
 * itself.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.adapter.SearchAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentSelectAddressBinding
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Address
import sylatro.ua.fasttaxidriver.model.SearchResult
import sylatro.ua.fasttaxidriver.presenter.SearchAddressByCoordinatesPresenter
import sylatro.ua.fasttaxidriver.presenter.SearchAddressObjectPresenter
import sylatro.ua.fasttaxidriver.view.SearchAddressByCoordinatesView
import sylatro.ua.fasttaxidriver.view.SearchAddressObjectView
import java.util.Locale

class SelectAddressFragment : BaseFragment(), OnMapReadyCallback, OnCameraIdleListener,
    SearchAddressByCoordinatesView, SearchAddressObjectView, SearchView.OnQueryTextListener {

    companion object {
        private const val DEFAULT_ZOOM = 17f

        fun newInstance() = SelectAddressFragment()
    }

    private var _binding: FragmentSelectAddressBinding? = null
    private val binding get() = _binding!!

    private var map: GoogleMap? = null
    private var myLocationOverlay: Marker? = null
    private var selectedAddress: Address? = null
    /**
     * While false, onQueryTextChange returns at once. It is cleared only around setQuery calls
     * made by the code, so filling the field from a result does not start a new search.
     */
    private var isSearchResultSubmitted = true

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    private val voiceRecognitionContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val data = result.data
                val result: java.util.ArrayList<String>? =
                    data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                var voiceSearchStr = ""
                if (result != null) {
                    // The loop breaks on its first pass, so only the top match is used: ["main
                    // street", "maine street"] gives "main street ", which is trimmed below.
                    for (index in result.indices) {
                        voiceSearchStr = result[index] + " "
                        break
                    }
                }
                // With no matches the query becomes empty, so the change listener hides the result
                // list. Otherwise the change listener starts the search.
                binding.search.setQuery(voiceSearchStr.trim { it <= ' ' }, true)
            }
        }

    //region Override methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Presenter callbacks that arrive after this point see a null _binding and return early.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes the window pan rather than resize when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        binding.zoomIn.setOnClickListener {
            map?.animateCamera(CameraUpdateFactory.zoomIn())
        }

        binding.zoomOut.setOnClickListener {
            map?.animateCamera(CameraUpdateFactory.zoomOut())
        }

        binding.toggleVoiceSearch.setOnClickListener {
            voiceSearch()
        }

        val packageManager: PackageManager? = activity?.packageManager

        val listOfMatches: List<*>? =
            packageManager?.queryIntentActivities(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
                0
            )

        // The button is hidden only when no activity handles speech recognition. If there is no
        // activity, the list is null and the button stays visible.
        if (listOfMatches?.isEmpty() == true)
            binding.toggleVoiceSearch.setVisibility(View.GONE)
        else
            binding.toggleVoiceSearch.setVisibility(View.VISIBLE)

        // Removes the button's text transformation, such as all caps, so the label shows as
        // written.
        binding.saveAddress.transformationMethod = null
        binding.saveAddress.setOnClickListener {
            // selectedAddress is still null if no lookup or pick has happened yet, and null is
            // what gets sent.
            setFragmentResult("requestKey", bundleOf("address" to selectedAddress))
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.search.setOnQueryTextListener(this)

        // The map lives in a child fragment. getMapAsync calls onMapReady later, so map stays null
        // until then and every use of it is null-safe.
        val mapFragment = childFragmentManager.findFragmentById(R.id.select_address_map)
                as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {

        map = googleMap

        map?.uiSettings?.isRotateGesturesEnabled = true
        map?.uiSettings?.isZoomGesturesEnabled = true
        map?.setOnCameraIdleListener(this)

        val currentLocation = LocationService.lastDriverLocation
        // Needs both coordinates of the last driver location. Without them no marker is made, so
        // onCameraIdle cannot move one, although its lookup still runs.
        if (currentLocation?.latitude != null && currentLocation.longitude != null) {
            val driverLocation = LatLng(currentLocation.latitude!!, currentLocation.longitude!!)
            myLocationOverlay = map?.addMarker(MarkerOptions().position(driverLocation))
            val cameraPosition =
                CameraPosition.Builder().target(driverLocation).zoom(DEFAULT_ZOOM).build()
            // This move also ends in onCameraIdle, which gives the first address lookup for the
            // driver's position.
            map?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    override fun onCameraIdle() {
        val targetLocation = map?.cameraPosition?.target
        val locale = Locale.getDefault().language
        if (targetLocation != null) {
            myLocationOverlay?.position = targetLocation

            // Creates a new presenter for each idle event; the answer comes back through
            // showResultByCoordinate. locale is a language code such as "en".
            SearchAddressByCoordinatesPresenter(this@SelectAddressFragment)
                .searchAddressByLatLon(targetLocation.latitude, targetLocation.longitude, locale)
        }
    }

    override fun onQueryTextSubmit(text: String?): Boolean {
        // Returning false leaves submit to SearchView's default handling. Searching is driven by
        // text changes instead.
        return false
    }

    override fun onQueryTextChange(text: String?): Boolean {

        if (!isSearchResultSubmitted) {
            return true
        }

        // Trimming every char up to ' ' removes whitespace and control characters, so a query of "
        // " becomes empty and hides the list.
        val searchText = text?.trim { it <= ' ' } ?: ""
        val locale = Locale.getDefault().language

        if (searchText.isNotEmpty()) {
            // Skips the search when the fragment is not attached to a context.
            if (context != null) {
                SearchAddressObjectPresenter(this@SelectAddressFragment)
                    .search(searchText, locale)
            }
        } else {
            binding.searchList.visibility = View.GONE
        }

        return true
    }
    //endregion

    private fun voiceSearch() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...")
        voiceRecognitionContract.launch(intent)
    }

    override fun onSearchSuccess(searchResults: ArrayList<SearchResult>?) {
        if (_binding == null) return
        if (searchResults != null) {
            binding.searchList.visibility = View.VISIBLE
            // A new adapter is built for each result set, and its click listener reads this same
            // searchResults list.
            binding.searchList.adapter =
                SearchAdapter(
                    searchResults,
                    object : SearchAdapter.OnClickedAddressListener {
                        override fun onAddressClicked(position: Int) {
                            val item = searchResults[position]
                            // A type 0 item only refills the field, and because the flag is true
                            // that starts a new search on its text. An item with a positive type
                            // and both coordinates becomes the selection. Any other item is
                            // ignored.
                            if (item.type == 0) {
                                binding.search.setQuery(item.toString(), false)
                            } else if (item.lat != null && item.lon != null) {
                                if (item.type > 0) {
                                    isSearchResultSubmitted = false
                                    binding.search.setQuery(item.toString(), false)
                                    isSearchResultSubmitted = true

                                    val location = LatLng(item.lat!!, item.lon!!)
                                    selectedAddress = Address(item.lat, item.lon, item.name)
                                    // The move ends in onCameraIdle, whose lookup may replace
                                    // selectedAddress with the first result for these coordinates.
                                    map?.moveCamera(CameraUpdateFactory.newLatLng(location))
                                    binding.searchList.visibility = View.GONE

                                    // Closes the keyboard once a final address is picked.
                                    val imm =
                                        context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                                                as InputMethodManager
                                    imm.hideSoftInputFromWindow(binding.searchList.windowToken, 0)
                                }
                            }
                        }
                    })
        }
    }

    override fun onSearchFailed() {
        if (_binding == null) return
        binding.searchList.visibility = View.GONE
    }

    override fun showResultByCoordinate(result: List<SearchResult>) {
        if (_binding == null) return
        // Only the first match is used. An empty list leaves the field and selectedAddress
        // unchanged.
        result.firstOrNull()?.let {
            selectedAddress = Address(it.lat, it.lon, it.name)

            isSearchResultSubmitted = false
            binding.search.setQuery(it.toString(), false)
            isSearchResultSubmitted = true
        }
    }
}
