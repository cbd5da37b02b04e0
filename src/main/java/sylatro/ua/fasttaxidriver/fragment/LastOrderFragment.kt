/*
 * Shows one of the driver's current orders as a detail screen with a map, wait timers and
 * taximeter buttons, and moves between orders by replacing itself with a new instance.
 * onViewCreated registers for EventBus, takes the order from the arguments and renders it from the
 * cached GlobalData.currentOrders list, then asks CurrentOrdersPresenter to reload;
 * onLoadOrdersSuccess converts each price zone's GeoJSON, replaces the global list, finds the
 * order again by id and renders once more. populateOrderValues binds every field, starts the timer
 * that fits statusId 3, 4 or 5, and requests the map; onMapReady draws the address markers and
 * centres on the driver, and route requests come back through the RouteToOrderView and RouteView
 * callbacks. Event handlers change the status, the GlobalData taximeter flags and the stored order
 * list, and the screen depends on onViewCreated running before any of them and on onDestroyView
 * unregistering before the binding is cleared.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.AddressAdapterCardView
import sylatro.ua.fasttaxidriver.databinding.BottomSheetOrderMapTaximeterBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentLastOrderBinding
import sylatro.ua.fasttaxidriver.events.AtAddressStartedEvent
import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.events.TripStartedEvent
import sylatro.ua.fasttaxidriver.events.location.LocationChanged
import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderReloadEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderTransferredEvent
import sylatro.ua.fasttaxidriver.events.taximeter.CancelTaximeter
import sylatro.ua.fasttaxidriver.events.taximeter.StartTaximeter
import sylatro.ua.fasttaxidriver.events.taximeter.TaximeterStayChanged
import sylatro.ua.fasttaxidriver.events.taximeter.UpdateTaximeter
import sylatro.ua.fasttaxidriver.events.timer.OrderAddTimer
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.location.LocationHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Coordinates
import sylatro.ua.fasttaxidriver.model.Geometry
import sylatro.ua.fasttaxidriver.model.GeometryTemp
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.OrderAddress
import sylatro.ua.fasttaxidriver.model.PriceZone
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.CurrentOrdersPresenter
import sylatro.ua.fasttaxidriver.presenter.RoutePresenter
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.timer.TimerManager
import sylatro.ua.fasttaxidriver.ui.dialogs.AtAddressDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.ClientActionsDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.FinishTripDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.NavigationActionsDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.OperatorActionsDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.StartTripDialog
import sylatro.ua.fasttaxidriver.view.CurrentOrdersView
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import sylatro.ua.fasttaxidriver.view.RouteView
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LastOrderFragment : BaseFragment(), OnMapReadyCallback, CurrentOrdersView, RouteToOrderView,
    RouteView {

    /**
     * Used for the kilometre and surcharge numbers so they always use a decimal point, whatever
     * the device locale is.
     */
    private val locale: Locale = Locale.ENGLISH
    /**
     * Non-null only between onCreateView and onDestroyView. Event handlers and timer callbacks
     * reach the views through binding, which throws outside that window.
     */
    private var _binding: FragmentLastOrderBinding? = null
    private val binding get() = _binding!!

    /**
     * The order on screen. It starts as the fragment argument and is later swapped for the
     * matching instance from a fresh load, or for the first current order when the argument is
     * null.
     */
    private var order: Order? = null
    /**
     * Bundle key shared by newInstance and onViewCreated.
     */
    private val ORDER = "order"

    /**
     * Becomes true when the bottom sheet is fully expanded and false when it collapses. Periodic
     * route refreshes in locationChanged run only while it is true.
     */
    private var isNavigationOpened = false

    /**
     * The latest distance, time and price pushed by UpdateTaximeter for this order.
     */
    private var totalStayTime: Int = 0
    private var totalDistance: Double = 0.0
    private var totalPrice: Double = 0.0

    /**
     * Null until onMapReady runs. Every map call goes through ?. so that calls made before then do
     * nothing.
     */
    private var map: GoogleMap? = null
    /**
     * The car marker. It is removed and added again at the new position and bearing on every
     * re-centre.
     */
    private var myLocationOverlay: Marker? = null
    /**
     * 0.0 means no fix has been read yet. getRouteToOrder and getRoute send nothing while either
     * coordinate is still zero.
     */
    private var currentLat: Double = 0.0
    private var currentLon: Double = 0.0
    /**
     * The previous fix, used to add up distance between location events. It starts at 0,0.
     */
    private var oldLat: Double = 0.0
    private var oldLon: Double = 0.0
    private var currentBearing = 0f
    /**
     * Distance added up since the last automatic route refresh, in the units
     * LocationHelper.getDistance returns. It is reset once it passes 50.
     */
    private var distance: Double = 0.0

    /**
     * Created in onViewCreated. onDestroyView stops it, so both depend on onViewCreated having
     * run.
     */
    private lateinit var timerManager: TimerManager
    /**
     * Only one route line is kept. Each successful route response removes the old line before
     * adding the new one.
     */
    private var routeOverlay: Polyline? = null
    /**
     * Markers in address order. getRouteToOrder uses the first marker as its target, and getRoute
     * chains all of them as waypoints. drawAddresses rebuilds the list.
     */
    private val destinationMarker = ArrayList<Marker>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentLastOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering first stops event handlers from touching the binding after it is set to
        // null below.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        // Stops the wait or at-address countdown so its callback no longer writes to views that
        // are being destroyed.
        timerManager.stopTimer()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes before the presenter call, so any event posted from here on reaches
        // this instance.
        EventBus.getDefault().register(this)
        timerManager = TimerManager()

        // A null argument is allowed. updateOrders then falls back to the first cached current
        // order.
        order = arguments?.getSerializable(ORDER) as Order?

        updateOrders()

        // The cached list renders at once above. This reload replaces it and calls
        // onLoadOrdersSuccess, which renders again.
        CurrentOrdersPresenter(this).loadOrders()
    }

    /**
     * Converts each price zone's GeoJSON into Geometry, publishes the list in GlobalData, saves
     * it, and re-renders the order with the same id.
     */
    override fun onLoadOrdersSuccess(orders: ArrayList<Order>) {
        for (order: Order in orders) {
            order.priceZones?.let {
                for (priceZone: PriceZone in it) {
                    val gson = Gson()
                    val geometryTemp: GeometryTemp =
                        gson.fromJson(priceZone.geoJson, GeometryTemp::class.java)
                    val coordinates = ArrayList<Coordinates>()
                    // Only the first ring of the polygon, coordinates[0], is read. Any further
                    // rings are ignored.
                    val arrays = geometryTemp.coordinates[0] as ArrayList<*>
                    for (item: ArrayList<*> in arrays as ArrayList<ArrayList<*>>) {
                        // GeoJSON puts longitude first, so index 1 becomes latitude. For example,
                        // [30.52, 50.45] becomes Coordinates(50.45, 30.52).
                        val latitude = ((item)[1] as Number).toDouble()
                        val longitude = ((item)[0] as Number).toDouble()
                        val latLng = Coordinates(latitude, longitude)
                        coordinates.add(latLng)
                    }
                    priceZone.geometry = Geometry(geometryTemp.type, coordinates)
                }
            }
        }

        GlobalData.currentOrders = orders

        // The order list is saved only while the fragment is attached to a context.
        context?.let {
            StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
        }

        // Picks this order's fresh instance from the new list. If the order is gone, the result is
        // null and updateOrders falls back to the first current order.
        order =
            GlobalData.currentOrders.firstOrNull { order: Order -> order.id == this.order?.id }
        // The load can finish after onDestroyView. In that case the new list is kept but nothing
        // is rendered.
        if (_binding == null) return
        updateOrders()
    }

    override fun onLoadOrdersFailed() {
    }

    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        // Decodes the response's encoded polyline into points. A missing polyline leaves the old
        // route on screen.
        val road: List<LatLng>? = event.response?.polyline?.let { PolyUtil.decode(it) }
        if (road != null) {
            // Replaces the route to the pickup point, requested by getRouteToOrder.
            routeOverlay?.remove()
            routeOverlay = map?.addPolyline(PolylineOptions().clickable(false).addAll(road))
            // The tag holds the response distance as text. A null distance is stored as the string
            // "null".
            routeOverlay?.tag = event.response?.distance.toString()
            routeOverlay?.endCap = RoundCap()
            routeOverlay?.width = 12f
            routeOverlay?.jointType = JointType.ROUND
            rotateToNextCheckPoint(road)
        }
    }

    override fun onRouteToOrderFailed() {
    }

    override fun onRouteSuccess(event: RouteToOrderResponseEvent) {
        // Same drawing as onRouteToOrderSuccess, but for the full trip route requested by
        // getRoute.
        val road: List<LatLng>? = event.response?.polyline?.let { PolyUtil.decode(it) }
        if (road != null) {
            routeOverlay?.remove()
            routeOverlay = map?.addPolyline(PolylineOptions().clickable(false).addAll(road))
            routeOverlay?.tag = event.response?.distance.toString()
            routeOverlay?.endCap = RoundCap()
            routeOverlay?.width = 12f
            routeOverlay?.jointType = JointType.ROUND
            rotateToNextCheckPoint(road)
        }
    }

    private fun rotateToNextCheckPoint(road: List<LatLng>) {
    }

    override fun onRouteFailed() {
    }

    private fun updateOrders() {
        // Keeps the current order if there is one; otherwise the first current order is shown, or
        // the empty view if the list is empty.
        order = order ?: GlobalData.currentOrders.firstOrNull()

        populateOrderValues(order)
    }

    private fun populateOrderValues(order: Order?) {
        // With no order, only the empty view is shown and none of the listeners, timers or map
        // below are set up.
        if (order == null) {
            binding.contentView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            return
        }

        binding.contentView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE

        val currentOrders = GlobalData.currentOrders
        // -1 when the order is not in the current list. In that case the previous button is
        // visible, but its click does nothing because of the index check.
        val currentOrderIndex = currentOrders.indexOfFirst { it.id == order.id }

        if (currentOrderIndex == 0) {
            binding.previousOrder.visibility = View.GONE
        } else {
            binding.previousOrder.visibility = View.VISIBLE
        }

        // With one order at index 0, both arrows are hidden. Index 0 hides the previous button,
        // and 0 >= 1 - 1 hides the next button.
        if (currentOrderIndex >= currentOrders.size - 1) {
            binding.nextOrder.visibility = View.GONE
        } else {
            binding.nextOrder.visibility = View.VISIBLE
        }

        binding.previousOrder.setOnClickListener {
            // Each click captures the list and index from this render, checks the bounds again,
            // and pushes a new fragment onto the back stack so Back returns here.
            if (currentOrderIndex > 0) {
                val previousOrder = currentOrders[currentOrderIndex - 1]
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, newInstance(previousOrder))
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }

        binding.nextOrder.setOnClickListener {
            if (currentOrderIndex < currentOrders.size - 1) {
                val nextOrder = currentOrders[currentOrderIndex + 1]
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, newInstance(nextOrder))
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }

        // Toggle auto center
        binding.bottomSheetId.toggleAutoCenter.isChecked = true
        // The switch starts checked on every render. Turning it back on re-centres straight away
        // through toggleAutoCenter.
        binding.bottomSheetId.toggleAutoCenter.setOnClickListener { toggleAutoCenter() }

        val scale = requireContext().resources.displayMetrics.density
        // 24 dp in pixels. For example, a density of 2.0 gives a 48-pixel peek height.
        val pixels = (24 * scale).toInt()
        // The sheet is collapsed on every render, so a re-render after a reload closes an open
        // sheet.
        val sheetBehavior = BottomSheetBehavior.from(binding.bottomSheetId.root)

        sheetBehavior.peekHeight = pixels
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        isNavigationOpened = true

                        // Expanding the sheet asks for a route at once: the route to the pickup
                        // point in statuses 3 and 4, or the full trip in status 5.
                        if (IntRange(3, 4).contains(order.statusId)) {
                            getRouteToOrder()
                        } else if (order.statusId == 5) {
                            getRoute()
                        }
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        isNavigationOpened = false
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Binds to the sliding view directly to reach its two layouts.
                val bindingBottom = BottomSheetOrderMapTaximeterBinding.bind(bottomSheet)

                bindingBottom.layoutExpanded.let {
                    val layoutParams = it.layoutParams

                    // Sizes the expanded layout to the details panel minus 24. The 24 is in raw
                    // pixels here, unlike the dp-based peek height.
                    layoutParams.height = binding.orderDetails.height - 24

                    it.layoutParams = layoutParams
                }

                if (slideOffset > 0) {
                    // The collapsed layout fades out twice as fast as the sheet moves, and the
                    // expanded layout fades in along a square curve. At offset 0.25, the alphas
                    // are 0.5 and 0.0625; at 0.5, they are 0 and 0.25.
                    bindingBottom.layoutCollapsed.alpha = (1 - 2 * slideOffset)

                    bindingBottom.layoutExpanded.alpha = slideOffset * slideOffset

                    // Past halfway, the expanded layout replaces the collapsed one.
                    if (slideOffset > 0.5) {
                        bindingBottom.layoutCollapsed.visibility = View.GONE
                        bindingBottom.layoutExpanded.visibility = View.VISIBLE
                    }

                    // Below halfway the layouts swap back, but only if the expanded one is
                    // showing, so that visibility is not reset on every frame.
                    if (slideOffset < 0.5 && bindingBottom.layoutExpanded.visibility == View.VISIBLE) {
                        bindingBottom.layoutCollapsed.visibility = View.VISIBLE
                        bindingBottom.layoutExpanded.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // No address index is passed, unlike the taps on addresses further down.
        binding.navigationAction.setOnClickListener {
            NavigationActionsDialog(
                requireContext(),
                order,
                null
            ).showDialog()
        }

        binding.clientAction.setOnClickListener {
            ClientActionsDialog(
                requireContext(),
                order
            ).showDialog()
        }

        binding.operatorAction.setOnClickListener {
            OperatorActionsDialog(
                requireContext(),
                order
            ).showDialog()
        }

        // A null transformation method turns off the Button all-caps transformation, so the label
        // shows exactly as written in the string resources.
        binding.stayTimeButton.transformationMethod = null
        binding.stayTimeButton.setOnClickListener { stayTaximeter() }

        binding.continueButton.transformationMethod = null
        binding.continueButton.setOnClickListener { continueTaximeter() }

        binding.stopButton.transformationMethod = null
        binding.stopButton.setOnClickListener { pauseTaximeter() }

        binding.finishButton.transformationMethod = null
        binding.finishButton.setOnClickListener {
            FinishTripDialog(
                requireContext(),
                order.id
            ).showDialog()
        }

        // The tariff block appears only during the trip, status 5, and only when the driver
        // settings allow it. setTariff applies the same setting when fares arrive.
        if (GlobalData.driverSettings?.showTariffInTaximeter == true && order.statusId == 5) {
            binding.bottomSheetId.faresContainer.visibility = View.VISIBLE
        } else {
            binding.bottomSheetId.faresContainer.visibility = View.GONE
        }

        if (order.statusId == 5) {
            binding.distanceTimeContainer.visibility = View.VISIBLE
        } else {
            binding.distanceTimeContainer.visibility = View.GONE
        }

        binding.bottomSheetId.startMoney.typeface = Fonts.digitalNumber
        binding.bottomSheetId.pricePerKm.typeface = Fonts.digitalNumber
        binding.bottomSheetId.pricePerMinute.typeface = Fonts.digitalNumber

        if (GlobalData.driverSettings?.showTaxi == true) {
            binding.taxiName.visibility = View.VISIBLE
            binding.taxiName.text = order.taxiName
        } else {
            binding.taxiName.visibility = View.GONE
        }

        // Set provider image
        if (order.providerId == 2 || order.providerId == 5) {
            // providerId 2 or 5 picks the API icon, 3 or 4 picks the mobile icon, and any other
            // value picks the phone icon.
            binding.provider.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.provider_api
                    )
                }
            )
        } else if (order.providerId == 3 || order.providerId == 4) {
            binding.provider.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.provider_mobile
                    )
                }
            )
        } else {
            binding.provider.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.provider_phone
                    )
                }
            )
        }

        // Tariff
        when (order.standardTypeId) {
            // The tariff label colour depends on standardTypeId: each of 1 to 4 has its own
            // colour, 5 to 7 share one colour, 8 to 11 share another, and any other value uses the
            // default text colour.
            1 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorAccent
                    )
                )
            }

            2 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorBlue
                    )
                )
            }

            3 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorPurple
                    )
                )
            }

            4 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorRed
                    )
                )
            }

            7, 6, 5 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorDarkBlue
                    )
                )
            }

            11, 10, 9, 8 -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorGreen
                    )
                )
            }

            else -> context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.textColor
                    )
                )
            }
        }

        binding.tariffName.text = order.carTypeName

        // paymentTypeId values outside 0 to 3 leave the label's text and colour as they were.
        when (order.paymentTypeId) {
            0 -> {
                context?.let {
                    binding.paymentType.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.colorBrown
                        )
                    )
                }
                binding.paymentType.text = getString(R.string.cash)
            }

            1 -> {
                context?.let {
                    binding.paymentType.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.colorAccent
                        )
                    )
                }
                binding.paymentType.text = getString(R.string.creditCard)
            }

            2 -> {
                context?.let {
                    binding.paymentType.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.colorPurple
                        )
                    )
                }
                binding.paymentType.text = getString(R.string.bonus)
            }

            3 -> {
                context?.let {
                    binding.paymentType.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.colorDarkRed
                        )
                    )
                }
                binding.paymentType.text = getString(R.string.cashless)
            }
        }

        if (order.phone.isNullOrEmpty()) {
            binding.userPhone.visibility = View.GONE
        } else {
            // Phone pattern
            var numbers: CharSequence? = order.phone
            // The pattern is applied only when it is exactly as long as the phone string.
            // Otherwise the raw number is shown.
            val phonePattern: String? = GlobalData.driverSettings?.phonePattern
            if (phonePattern != null && phonePattern.isNotEmpty() && phonePattern.length == numbers?.length) {
                val phone = StringBuilder()
                // Each 'X' position takes the phone character at the same index, and every other
                // position keeps the pattern character. For example, pattern "XX-XX" with phone
                // "12345" gives "12-45": the phone's third character is replaced by the dash.
                for (i in phonePattern.indices) {
                    val number = phonePattern[i]
                    if (number != 'X') {
                        phone.append(number)
                    } else {
                        phone.append(numbers?.get(i))
                    }
                }
                numbers = phone
            }

            binding.userPhone.text = numbers.toString()
        }

        val entrance: String
        // Entrance and apartment become green HTML fragments, or empty strings when absent. They
        // are then appended after the address with single spaces.
        if (!order.entrance.isNullOrEmpty()) {
            entrance = "<font color=\"#51ba7b\">" + getString(
                R.string.entrance,
                order.entrance
            ) + "</font>"
        } else {
            entrance = ""
        }

        val apartment: String
        if (!order.apartment.isNullOrEmpty()) {
            apartment = "<font color=\"#51ba7b\">" + getString(
                R.string.apartment,
                order.apartment
            ) + "</font>"
        } else {
            apartment = ""
        }

        // The order must carry at least one address here, because first() throws on an empty list.
        // The pickup address is rendered as HTML so the font tags take effect.
        binding.addressFrom.text = order.addresses.first().let {
            val address = AddressFormatter.getFormattedAddress(
                it.city, it.obj, it.street, it.house, null
            )
            // With the setting on and a sector present, the text begins with "(sector) ".
            if (GlobalData.driverSettings?.showSectorBeforeAddress == true && !it.sector.isNullOrEmpty()) {
                HtmlCompat.fromHtml(
                    "(" + it.sector + ") " + address + " " + entrance + " " + apartment,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                HtmlCompat.fromHtml(
                    address + " " + entrance + " " + apartment,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        }
        binding.addressFrom.setOnClickListener {
            NavigationActionsDialog(
                requireContext(),
                order,
                0
            ).showDialog()
        }

        // Stops after the pickup address go into a list. The adapter gets the addresses without
        // the first one.
        if (order.addresses.size > 1) {
            binding.addressList.visibility = View.VISIBLE

            val addressAdapter = AddressAdapterCardView(
                order.addresses.drop(1),
                GlobalData.driverSettings?.showSectorBeforeAddress == true,
                26F,
                object : AddressAdapterCardView.OnItemClickListener {
                    // Adapter positions start after the pickup address, so 1 is added to get the
                    // index in order.addresses. Tapping the first row, position 0, opens the
                    // dialog for address 1.
                    override fun onItemClick(position: Int) {
                        NavigationActionsDialog(
                            requireContext(),
                            order,
                            position + 1
                        ).showDialog()
                    }
                }
            )

            binding.addressList.layoutManager = LinearLayoutManager(context)
            binding.addressList.adapter = addressAdapter
        } else {
            binding.addressList.visibility = View.GONE
        }

        if (!order.comments.isNullOrEmpty()) {
            binding.comments.visibility = View.VISIBLE
            binding.comments.text = order.comments
        } else {
            binding.comments.visibility = View.GONE
        }

        if (!order.commentToDriver.isNullOrEmpty()) {
            binding.commentsForDriver.visibility = View.VISIBLE
            binding.commentsForDriver.text = order.commentToDriver
        } else {
            binding.commentsForDriver.visibility = View.GONE
        }

        // Service names are joined with a space after each one, for example "A B ". Null or empty
        // services hide the line.
        var additionalServices = ""
        order.services?.forEach {
            additionalServices += "${it.name} "
        }

        if (additionalServices.isNotEmpty()) {
            binding.additionalServices.visibility = View.VISIBLE
            binding.additionalServices.text = additionalServices
        } else {
            binding.additionalServices.visibility = View.GONE
        }

        // The bonus text line is hidden unless this is a bonus order and the settings give
        // non-empty text for it.
        if (order.isBonusOrder) {
            if (GlobalData.driverSettings?.bonusOrderText?.isNotEmpty() == true) {
                binding.bonusOrderText.text = GlobalData.driverSettings?.bonusOrderText
            } else {
                binding.bonusOrderText.visibility = View.GONE
            }
        } else {
            binding.bonusOrderText.visibility = View.GONE
        }

        // "0" counts as no client number. The showClient check uses != false, so missing settings
        // still show the client.
        if (!order.clientNum.isNullOrEmpty() && order.clientNum != "0") {
            if (GlobalData.driverSettings?.showClient != false) {
                binding.clientData.visibility = View.VISIBLE
                binding.clientData.text = order.clientNum
                if (order.clientRank != null && order.clientRank != 0.0) {
                    binding.clientData.append("(" + order.clientRank + ")")
                }
                // True only when clientName is non-null and non-empty: a null name gives null !=
                // false, and an empty name gives true != false, and both are then negated to
                // false.
                if (!(order.clientName?.isEmpty() != false)) {
                    if (GlobalData.driverSettings?.showClientName == true) {
                        binding.clientData.append(" " + order.clientName)
                    }
                }
            } else {
                binding.clientData.visibility = View.GONE
            }
        } else {
            binding.clientData.visibility = View.GONE
        }

        if (order.isAdvanceOrder) {
            binding.orderTime.visibility = View.VISIBLE
            binding.orderTime.text = order.orderDt
        } else {
            binding.orderTime.visibility = View.GONE
        }

        // The first sector line is hidden when empty. The last sector and its separator appear
        // only when there are at least two addresses and the last one has a sector.
        val firstAddress = order.addresses.first()

        if (!firstAddress.sector.isNullOrEmpty()) {
            binding.sectorName.text = firstAddress.sector
        } else {
            binding.sectorName.visibility = View.GONE
        }

        if (order.addresses.size > 1) {
            val lastAddress = order.addresses.last()

            if (!lastAddress.sector.isNullOrEmpty()) {
                binding.sectorNameTo.visibility = View.VISIBLE
                binding.sectorNameTo.text = lastAddress.sector
                binding.sectorSeparator.visibility = View.VISIBLE
            } else {
                binding.sectorNameTo.visibility = View.GONE
                binding.sectorSeparator.visibility = View.GONE
            }
        } else {
            binding.sectorNameTo.visibility = View.GONE
            binding.sectorSeparator.visibility = View.GONE
        }

        // Hidden when the distance is null or exactly 0. Otherwise one decimal is shown, so 2.36
        // becomes "2.4".
        if (order.distanceToOrder != null && order.distanceToOrder != 0.0) {
            binding.distanceToOrder.visibility = View.VISIBLE
            binding.distanceToOrder.text = getString(
                R.string.concatKilometers,
                String.format(locale, "%.1f", order.distanceToOrder)
            )
        } else {
            binding.distanceToOrder.visibility = View.GONE
        }

        // Elvis binds tighter than >, so a null distance counts as 0 and is hidden.
        if (order.calculatedDistance ?: 0.0 > 0) {
            binding.distance.visibility = View.VISIBLE
            binding.distance.text = getString(
                R.string.concatKilometers,
                String.format(Locale.ENGLISH, "%.1f", order.calculatedDistance)
            )
        } else {
            binding.distance.visibility = View.GONE
        }

        // A null coefficient counts as 1.0, and only values above 1.0 are shown, with two
        // decimals: 1.5 becomes "1.50".
        if (order.totalCoefficient ?: 1.0 > 1.0) {
            binding.coefficient.visibility = View.VISIBLE
            binding.coefficient.text = getString(
                R.string.concatCoefficient,
                String.format(Locale.ENGLISH, "%.2f", order.totalCoefficient)
            )
        } else {
            binding.coefficient.visibility = View.GONE
        }

        // Amounts are rounded to whole units with %.0f, so 12.6 becomes "13".
        if ((order.totalAdditionalPrice ?: 0.0) > 0) {
            binding.additionalPrice.visibility = View.VISIBLE
            binding.additionalPrice.text = getString(
                R.string.concatAdditionalPrice,
                String.format(locale, "%.0f", order.totalAdditionalPrice),
                GlobalData.driverSettings?.currency
            )
        } else {
            binding.additionalPrice.visibility = View.GONE
        }

        if (order.calculatedPrice ?: 0.0 > 0) {
            binding.orderPrice.visibility = View.VISIBLE
            binding.orderPrice.text = context?.getString(
                R.string.concatCurrency, String.format(
                    Locale.ENGLISH, "%.0f",
                    if (GlobalData.driverSettings?.showPriceWithSurchargeAndDiscount == true) {
                        // With the setting on, the client's surcharge is added. For example, 100
                        // plus 20 is shown as "120"; a null surcharge adds 0.
                        order.calculatedPrice?.let { it + (order.clientAdditionalPrice ?: 0.0) }
                    } else {
                        order.calculatedPrice
                    }
                ), GlobalData.driverSettings?.currency
            )
        } else {
            binding.orderPrice.visibility = View.GONE
        }

        // Commission needs a non-zero value and the showCommission setting. Discount needs only a
        // non-zero value.
        if (order.commission != null && order.commission != 0.0 && GlobalData.driverSettings?.showCommission == true) {
            binding.commission.visibility = View.VISIBLE
            binding.commission.text = getString(
                R.string.concatCurrency, String.format(Locale.ENGLISH, "%.0f", order.commission),
                GlobalData.driverSettings?.currency
            )
        } else {
            binding.commission.visibility = View.GONE
        }

        if (order.discountFixed != null && order.discountFixed != 0.0) {
            binding.discount.visibility = View.VISIBLE
            binding.discount.text = getString(
                R.string.concatCurrency, String.format(Locale.ENGLISH, "%.0f", order.discountFixed),
                GlobalData.driverSettings?.currency
            )
        } else {
            binding.discount.visibility = View.GONE
        }

        // The client surcharge appears whenever it is not zero, including negative values.
        if ((order.clientAdditionalPrice ?: 0.0) != 0.0) {
            binding.clientPriceAdd.visibility = View.VISIBLE
            binding.clientPriceAdd.text = getString(
                R.string.concatCurrency,
                String.format(Locale.ENGLISH, "%.0f", order.clientAdditionalPrice ?: 0.0),
                GlobalData.driverSettings?.currency
            )
        } else {
            binding.clientPriceAdd.visibility = View.GONE
        }

        // Statuses 3, 4 and 5 follow the handlers below: startAtAddress moves an order to 4 and
        // startTrip moves it to 5. Any other status starts or stops no timer.
        when (order.statusId) {
            3 -> {
                binding.timer.typeface = Typeface.DEFAULT
                // In status 3, the countdown runs towards the order time, and each tick calls
                // orderTimer.
                timerManager.startWaitTimer(
                    TimeUtil.getTimeDiffFromDt(order.orderTime ?: "").toLong()
                ) { orderTimer(it) }
            }

            4 -> {
                binding.timer.typeface = Typeface.DEFAULT
                // Delivery orders, and orders that do not wait from arrival, count from the order
                // time. The others count from the recorded at-address time.
                val timeToOrder = if (order.deliveryTimeSet == true || order.waitFromAtAddress == false) {
                    TimeUtil.getTimeDiffFromDt(order.orderTime ?: "")
                } else {
                    TimeUtil.getTimeDiffFromDt(order.atAddressTime ?: "")
                }
                // No at-address countdown starts when GlobalData's taximeter already belongs to
                // this order.
                if (GlobalData.taximeter?.order?.id != order.id) {
                    // The wait allowance is given in minutes and is converted to seconds before
                    // timeToOrder is added. For example, 3 minutes gives 180.
                    val waitTimeInSeconds = (order.waitTime ?: 0) * 60
                    timerManager.startAtAddressTimer((waitTimeInSeconds + timeToOrder).toLong()) { awaitTimer(it) }
                }
            }

            // In status 5, the timer view shows the taximeter price from updateTaximeter, so the
            // countdown is stopped.
            5 -> {
                binding.timer.typeface = Fonts.digitalNumber
                timerManager.stopTimer()
            }
        }

        // Requested on every render. onMapReady then redraws the markers, and drawAddresses clears
        // the old ones first so repeat calls do not pile up markers.
        val mapFragment = childFragmentManager
            .findFragmentById(R.id.googleMap) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        updateOrderButtons()
    }

    /**
     * Turns on the map controls, draws the address markers, then calls locationChanged(null) so
     * the camera moves to the driver at zoom 16.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map?.uiSettings?.isZoomControlsEnabled = true
        map?.uiSettings?.isMapToolbarEnabled = true
        map?.uiSettings?.isMyLocationButtonEnabled = true
        map?.uiSettings?.isRotateGesturesEnabled = true
        map?.uiSettings?.isZoomGesturesEnabled = true

        drawAddresses()

        locationChanged(null)
    }

    private fun drawAddresses() {
        // Clears the previous markers so the list matches the current status and addresses.
        destinationMarker.forEach { it.remove() }
        destinationMarker.clear()
        // Draw addresses on map
        if (order?.statusId == 5) {
            // During the trip, every address with both coordinates gets a marker, in address
            // order. Addresses without coordinates are skipped.
            order?.addresses?.forEach { address: OrderAddress ->
                address.lat?.let { lat ->
                    address.lon?.let { lon ->
                        val addressString = AddressFormatter.getFormattedAddress(
                            address.city,
                            address.obj,
                            address.street,
                            address.house,
                            null
                        )
                        val marker = map?.addMarker(
                            MarkerOptions().position(LatLng(lat, lon))
                                .title(addressString)
                        )
                        marker?.let {
                            destinationMarker.add(it)
                        }
                    }
                }
            }
        } else if (order?.statusId == 3 || order?.statusId == 4) {
            // Before the trip, only the pickup address is marked. Without any address, no marker
            // is drawn.
            val address: OrderAddress = order?.addresses?.first() ?: return

            address.lat?.let { lat ->
                address.lon?.let { lon ->
                    val addressString = AddressFormatter.getFormattedAddress(
                        address.city,
                        address.obj,
                        address.street,
                        address.house,
                        null
                    )
                    val marker = map?.addMarker(
                        MarkerOptions().position(LatLng(lat, lon))
                            .title(addressString)
                    )
                    marker?.let {
                        destinationMarker.add(it)
                    }
                }
            }
        }
    }

    // Ordered: the fix this event announces is stored in LocationService only after the post.
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun locationChanged(data: LocationChanged?) {
        // Without a stored location, the coordinates become 0.0 and the bearing becomes 0. Later
        // code treats zero coordinates as no fix.
        currentLat = LocationService.lastDriverLocation?.latitude ?: 0.0
        currentLon = LocationService.lastDriverLocation?.longitude ?: 0.0
        currentBearing = LocationService.lastDriverLocation?.bearing ?: 0.0F

        // A disabled location only removes the car marker. The old coordinates and the distance
        // counter are left as they were.
        if (LocationService.lastDriverLocation?.enabled == false) {
            myLocationOverlay?.remove()
        } else {
            // Adds the distance from the previous fix. Old coordinates start at 0,0, so the first
            // fix away from that point adds the whole gap and passes the refresh threshold at
            // once.
            distance += LocationHelper.getDistance(currentLat, currentLon, oldLat, oldLon)

            // The car marker and the camera follow the driver only while the fragment is visible
            // and auto-centre is on.
            if (isAdded && isVisible && binding.bottomSheetId.toggleAutoCenter.isChecked) {
                val location = LatLng(currentLat, currentLon)
                myLocationOverlay?.remove()
                val markerMyCar = map?.addMarker(
                    MarkerOptions()
                        .position(location)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                MarkerHelper().getBitmapFromResource(
                                    resources,
                                    R.drawable.map_my_car
                                )
                            )
                        )
                        .flat(true)
                        .rotation(currentBearing)
                )
                myLocationOverlay = markerMyCar

                // A null event is the first centring from onMapReady, so the zoom is set to 16.
                // Later fixes keep whatever zoom the driver has chosen.
                val zoom = if (data == null) {
                    16F
                } else {
                    map?.cameraPosition?.zoom ?: 16F
                }

                val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(currentLat, currentLon))
                    .zoom(zoom)
                    .build()

                map?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }

            // Stored after the distance step, so the next event measures from this fix.
            oldLat = currentLat
            oldLon = currentLon

            // Routes are refreshed at most once per 50 units of movement, and only while the sheet
            // is expanded with auto-centre on. The counter is reset either way.
            if (distance > 50) {
                distance = 0.0

                if (isNavigationOpened && isAdded && isVisible && binding.bottomSheetId.toggleAutoCenter.isChecked) {
                    if (IntRange(3, 4).contains(order?.statusId)) {
                        getRouteToOrder()
                    } else if (order?.statusId == 5) {
                        getRoute()
                    }
                }
            }
        }
    }

    private fun getRouteToOrder() {
        // Needs both coordinates to be non-zero and at least one marker. In statuses 3 and 4, the
        // first marker is the pickup point.
        if (currentLat != 0.0 && currentLon != 0.0 && destinationMarker.isNotEmpty()) {
            RouteToOrderPresenter(this).send(
                currentLat,
                currentLon,
                destinationMarker.first().position.latitude,
                destinationMarker.first().position.longitude
            )
        }
    }

    private fun getRoute() {
        if (currentLat != 0.0 && currentLon != 0.0 && destinationMarker.isNotEmpty()) {
            // Builds "lon,lat" pairs joined by ';', starting at the driver and then following
            // every marker. For example, a driver at 50.45,30.52 with one marker at 50.4,30.6
            // gives "30.52,50.45;30.6,50.4".
            var route = "$currentLon,$currentLat"

            for (order in destinationMarker) {
                route += ";" + order.position.longitude + "," + order.position.latitude
            }

            RoutePresenter(this).send(route)
        }
    }

    private fun updateOrderButtons() {
        binding.actionButton.transformationMethod = null
        // Statuses other than 3, 4 and 5 leave the action button as it is.
        when (order?.statusId) {
            3 -> {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = getString(R.string.atAddress)
                binding.actionButton.setOnClickListener {
                    order?.let { it1 ->
                        AtAddressDialog(
                            requireContext(),
                            it1.id
                        ).showDialog()
                    }
                }
            }

            4 -> {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = getString(R.string.startTravel)
                binding.actionButton.setOnClickListener {
                    order?.let { it1 ->
                        StartTripDialog(
                            requireContext(),
                            it1.id
                        ).showDialog()
                    }
                }
            }

            // During the trip the single action button is hidden, and the taximeter buttons are
            // driven by the GlobalData flags. Pause is checked before stay.
            5 -> {
                binding.actionButton.visibility = View.GONE
                binding.startButton.visibility = View.GONE

                // Paused or staying, the driver can continue or finish. While running, the driver
                // can stop, and can also mark a stay when autoStayTime is false.
                if (GlobalData.isTaximeterPaused) {
                    binding.stopButton.visibility = View.GONE
                    binding.stayTimeButton.visibility = View.GONE
                    binding.continueButton.visibility = View.VISIBLE
                    binding.finishButton.visibility = View.VISIBLE
                } else if (GlobalData.isTaximeterStaying) {
                    binding.startButton.visibility = View.GONE
                    binding.stayTimeButton.visibility = View.GONE
                    binding.continueButton.visibility = View.VISIBLE
                    binding.stopButton.visibility = View.GONE
                    binding.finishButton.visibility = View.VISIBLE
                } else {
                    if (order?.autoStayTime == false) {
                        binding.stayTimeButton.visibility = View.VISIBLE
                    } else {
                        binding.stayTimeButton.visibility = View.GONE
                    }
                    binding.continueButton.visibility = View.GONE
                    binding.stopButton.visibility = View.VISIBLE
                    binding.finishButton.visibility = View.GONE
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startAtAddress(data: AtAddressStartedEvent) {
        // Wait allowance in seconds: the order's minutes times 60, plus the extra time orderTimer
        // recorded for delivery orders. For example, 5 minutes with 90 extra seconds gives 390.
        val dateTime = TimeUtil.getCurrentDateTimeString()
        var waitTime = (order?.waitTime?.times(60)) ?: 0
        val useAdditionalWaitTime = order?.deliveryTimeSet == true || order?.waitFromAtAddress == false

        if (useAdditionalWaitTime && GlobalData.additionalWaitTime > 0) {
            waitTime += GlobalData.additionalWaitTime
        }

        // Only a matching order changes what is on screen. The stored list below is updated for
        // any order id.
        if (data.orderId == order?.id) {
            order?.statusId = 4
            order?.atAddressTime = dateTime
            updateOrderButtons()
        }

        // Sets status 4 and the arrival time on the list entry with the same id, then saves the
        // whole list.
        GlobalData.currentOrders.firstOrNull { order -> order.id == data.orderId }?.statusId = 4
        GlobalData.currentOrders.firstOrNull { order -> order.id == data.orderId }?.atAddressTime =
            dateTime

        context?.let {
            StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
        }

        (activity as MainActivity).showCustomToast(getString(R.string.atAddressSuccessfully))

        // The countdown is for the order on screen only. Its callback is awaitTimer.
        if (data.orderId == order?.id) {
            timerManager.startAtAddressTimer(waitTime.toLong()) { awaitTimer(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startTrip(data: TripStartedEvent) {
        // Stops the at-address countdown and switches the buttons to the taximeter layout for this
        // order.
        if (order?.id == data.orderId) {
            timerManager.stopTimer()

            order?.statusId = 5
            updateOrderButtons()
        }

        GlobalData.currentOrders.firstOrNull { order -> order.id == data.orderId }?.statusId = 5

        context?.let {
            StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
        }

        // StartTaximeter is posted only when GlobalData says no taximeter is running, so a second
        // TripStartedEvent does not start another.
        if (!GlobalData.isTaximeterStarted) {
            EventBus.getDefault().post(StartTaximeter(data.orderId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addOrderTime(data: OrderAddTimer) {
        // The dispatcher moved the order time by data.time minutes, so the countdown to it, run
        // only in status 3, restarts from the moved time.
        order?.takeIf { it.statusId == 3 }?.let { late ->
            val format = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", TimeUtil.locale)
            // Parses the stored order time with the same pattern it is written in, moves it by
            // data.time minutes (times 60000 in Long milliseconds), and formats it back. For
            // example, 10:00:00 plus 15 becomes 10:15:00.
            late.orderTime = format.format(Date((format.parse(late.orderTime ?: "")?.time ?: System.currentTimeMillis()) + data.time * 60000L))
            // Saves the current order list, then restarts the status 3 countdown from the moved
            // time.
            StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
            timerManager.startWaitTimer(TimeUtil.getTimeDiffFromDt(late.orderTime ?: "").toLong()) { orderTimer(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCanceled(data: OrderCanceledEvent) {
        // The countdown stops before the fragment is replaced, so its callbacks do not outlive
        // this screen's views.
        timerManager.stopTimer()

        // The canceled order leaves the shared list. The screen then moves to the first remaining
        // order, or to the empty view when none remain.
        GlobalData.currentOrders.removeAll { it.id == data.orderId }

        val firstOrder = GlobalData.currentOrders.firstOrNull()
        // commitAllowingStateLoss lets the replacement go through even when the event arrives
        // after the activity's state has been saved.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, newInstance(firstOrder))
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderTransfer(data: OrderTransferredEvent) {
        timerManager.stopTimer()

        GlobalData.currentOrders.removeAll { it.id == data.orderId }

        val firstOrder = GlobalData.currentOrders.firstOrNull()
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, newInstance(firstOrder))
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelTaximeter(data: CancelTaximeter) {
        // The order is dropped from the list whichever order it is. The screen changes only when
        // the canceled taximeter belonged to the order on screen.
        GlobalData.currentOrders.removeAll { it.id == data.orderId }

        if (order != null && order?.id == data.orderId) {
            val firstOrder = GlobalData.currentOrders.firstOrNull()
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, newInstance(firstOrder))
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadOrder(data: OrderReloadEvent) {
        // Plays a sound and shows a warning, then reloads the orders. onLoadOrdersSuccess
        // re-renders the screen with the changed data.
        EventBus.getDefault().post(PlaySound("newMessage", null))

        showBaseAlert(
            getString(R.string.warning),
            getString(R.string.orderDataChanged),
            false,
            null
        )

        CurrentOrdersPresenter(this).loadOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTaximeter(data: UpdateTaximeter) {
        // Updates from other orders' taximeters are ignored.
        if (data.orderId == order?.id) {
            totalDistance = data.distance
            totalStayTime = data.time
            totalPrice = data.price

            // The fare breakdown is shown only when all three tariff values arrive.
            if (data.priceMin != null &&
                data.pricePerKm != null &&
                data.pricePerMin != null) {
                setTariff(data.priceMin!!, data.pricePerKm!!, data.pricePerMin!!)
            }

            // No locale is passed here, so the decimal separator follows the device default,
            // unlike the Locale.ENGLISH values above.
            binding.taximeterDistance.text = String.format("%.2f", data.distance)
            binding.taximeterTime.text = TimeUtil.getTimeString(data.time)

            binding.timer.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.textColor
                )
            )

            binding.timer.typeface = Fonts.digitalNumber
            // The timer view shows the running price during the trip in the digital font, using
            // the spannable's 1.8 size factor.
            binding.timer.text = TaximeterUtil.getPriceSpannable(
                TaximeterUtil.getPriceStringDuringTrip(totalPrice),
                1.8f
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taximeterStayChanged(data: TaximeterStayChanged) {
        // The stay flag is already set when this event arrives, so this only brings the buttons
        // into line with it.
        if (GlobalData.isTaximeterStaying) {
            stayTaximeter()
        } else {
            continueTaximeter()
        }
    }

    /**
     * Shows the distance and time block, and the fares block when settings allow, then fills in
     * the start price and the per-kilometre and per-minute prices.
     */
    private fun setTariff(priceMin: Double, pricePerKm: Double, pricePerMin: Double) {
        binding.distanceTimeContainer.visibility = View.VISIBLE

        if (GlobalData.driverSettings?.showTariffInTaximeter == true) {
            binding.bottomSheetId.faresContainer.visibility = View.VISIBLE
        } else {
            binding.bottomSheetId.faresContainer.visibility = View.GONE
        }

        binding.bottomSheetId.startMoney.text = TaximeterUtil.getTariffElementSpannable(priceMin)
        binding.bottomSheetId.pricePerKm.text = TaximeterUtil.getTariffElementSpannable(pricePerKm)
        binding.bottomSheetId.pricePerMinute.text =
            TaximeterUtil.getTariffElementSpannable(pricePerMin)
    }

    /**
     * Runs only if not already paused. Pausing leaves the continue and finish buttons.
     */
    private fun pauseTaximeter() {
        if (!GlobalData.isTaximeterPaused) {
            GlobalData.isTaximeterPaused = true
            binding.stayTimeButton.visibility = View.GONE
            binding.continueButton.visibility = View.VISIBLE
            binding.stopButton.visibility = View.GONE
            binding.finishButton.visibility = View.VISIBLE
        }
    }

    // Unguarded: the automatic stay sets the flag before TaximeterStayChanged asks for this layout
    private fun stayTaximeter() {
        GlobalData.isTaximeterStaying = true
        binding.startButton.visibility = View.GONE
        binding.stayTimeButton.visibility = View.GONE
        binding.continueButton.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
        binding.finishButton.visibility = View.VISIBLE
    }

    /**
     * Clears both pause and stay. The button layout is the same running layout that
     * updateOrderButtons uses when neither flag is set.
     */
    private fun continueTaximeter() {
        if (GlobalData.isTaximeterPaused) {
            GlobalData.isTaximeterPaused = false
        }

        if (GlobalData.isTaximeterStaying) {
            GlobalData.isTaximeterStaying = false
        }

        binding.startButton.visibility = View.GONE

        if (order?.autoStayTime == false) {
            binding.stayTimeButton.visibility = View.VISIBLE
        } else {
            binding.stayTimeButton.visibility = View.GONE
        }

        binding.continueButton.visibility = View.GONE
        binding.stopButton.visibility = View.VISIBLE
        binding.finishButton.visibility = View.GONE
    }

    /**
     * Tick callback of the status 3 countdown. Each tick shows the remaining time, red once it
     * goes negative and orange before that.
     */
    private fun orderTimer(time: Long) {
        binding.timer.visibility = View.VISIBLE
        binding.timer.text = TimeUtil.getTimeString(time.toInt())
        if (time < 0) {
            context?.let {
                binding.timer.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorRed
                    )
                )
            }
        } else {
            // In case of delivery add this extra time to wait time
            if (order?.deliveryTimeSet == true) {
                // For delivery orders, the latest non-negative remaining time is kept.
                // startAtAddress adds it to the wait allowance; for example, 120 seconds left at
                // arrival adds 120.
                GlobalData.additionalWaitTime = time.toInt()
            }
            context?.let {
                binding.timer.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorOrange
                    )
                )
            }
        }
    }

    /**
     * Tick callback of the at-address countdown. Negative time means the allowance has run out and
     * is shown in the accent colour; otherwise it is blue.
     */
    private fun awaitTimer(time: Long) {
        if (time < 0) {
            if (order?.addWaitTimeToTaximeter == true) {
                // Stores the overrun as a positive number, so -75 becomes 75, and only when the
                // order adds wait time to the taximeter.
                GlobalData.waitTime = abs(time.toInt())
            }
        }
        binding.timer.visibility = View.VISIBLE
        binding.timer.text = TimeUtil.getTimeString(time.toInt())
        if (time < 0) {
            context?.let {
                binding.timer.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorAccent
                    )
                )
            }
        } else {
            context?.let {
                binding.timer.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.colorBlue
                    )
                )
            }
        }
    }

    /**
     * Runs after the switch has changed, so it re-centres only when auto-centre has just been
     * turned on.
     */
    private fun toggleAutoCenter() {
        if (isAdded && isVisible && binding.bottomSheetId.toggleAutoCenter.isChecked) {
            centerMap()
        }
    }

    private fun centerMap() {
        // Runs when at least one coordinate is non-zero. The car marker is redrawn, the current
        // zoom is kept, and a route request follows the same status rules as locationChanged.
        if (currentLat != 0.0 || currentLon != 0.0) {
            val location = LatLng(currentLat, currentLon)

            myLocationOverlay?.remove()
            val markerMyCar = map?.addMarker(
                MarkerOptions()
                    .position(location)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            MarkerHelper().getBitmapFromResource(
                                resources,
                                R.drawable.map_my_car
                            )
                        )
                    )
                    .flat(true)
                    .rotation(currentBearing)
            )
            myLocationOverlay = markerMyCar

            val cameraPosition = CameraPosition.Builder()
                .target(LatLng(currentLat, currentLon))
                .zoom(map?.cameraPosition?.zoom ?: 16F)
                .build()

            map?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

            if (IntRange(3, 4).contains(order?.statusId)) {
                getRouteToOrder()
            } else if (order?.statusId == 5) {
                getRoute()
            }
        }
    }

    companion object {
        /**
         * Stores the order, or null, under ORDER. A null order shows the first current order, or
         * the empty view when there are none.
         */
        fun newInstance(order: Order?): LastOrderFragment {
            val fragment = LastOrderFragment()
            // The bundle is sized for its single entry.
            val bundle = Bundle(1)
            bundle.putSerializable(fragment.ORDER, order)
            fragment.arguments = bundle
            return fragment
        }
    }
}
