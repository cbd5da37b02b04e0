/*
 * Shows a free order passed in as a serialized Order argument so that a driver can inspect it and
 * take it. onViewCreated reads the order, fills a details layout and a collapsible bottom sheet
 * holding a map, and wires buttons that call Requests.takeFreeOrder, either once or once per entry
 * in GlobalData.freeIntervals. A successful reply posts DeleteFreeOrderEvent and pops the back
 * stack. The map is requested only after `order` is set, so onMapReady can read it; it places
 * markers and asks RouteToOrderPresenter for a route. The presenter's reply in
 * onRouteToOrderSuccess draws the polyline and a distance label onto the `map` set just before.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.graphics.Color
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
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.adapter.AddressAdapter
import sylatro.ua.fasttaxidriver.databinding.AdapterIntervalViewBinding
import sylatro.ua.fasttaxidriver.databinding.BottomSheetOrderMapBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentOrderFreeDetailsBinding
import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.events.notifications.DeleteFreeOrderEvent
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import kotlin.math.round
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the presenter's RouteToOrderView, so route results come back through
 * onRouteToOrderSuccess and onRouteToOrderFailed on this instance.
 */
class FreeOrderDetailsFragment : BaseFragment(), OnMapReadyCallback, RouteToOrderView {

    /**
     * The binding exists only between onCreateView and onDestroyView. The `binding` getter uses
     * !!, so touching it outside that window throws a NullPointerException; asynchronous callbacks
     * below check isAdded for that reason.
     */
    private var _binding: FragmentOrderFreeDetailsBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onMapReady. onRouteToOrderSuccess reads it without a check, which works because
     * the route request is sent from onMapReady only after this assignment.
     */
    private lateinit var map: GoogleMap
    /**
     * Filled from the arguments in onViewCreated. If the argument is missing it stays null, and
     * the safe calls below then hide most views or leave them with their layout defaults.
     */
    private var order: Order? = null
    /**
     * Instance property rather than a constant, so newInstance builds a throwaway instance first
     * just to read this key; onViewCreated reads the same key back.
     */
    private val ORDER_DATA = "orderData"
    /**
     * Fixed English locale for String.format, so decimals always use a dot: with "%.1f", 3.46
     * gives "3.5" on any device language.
     */
    private val locale = Locale.ENGLISH

    companion object {
        /**
         * The Order is stored with putSerializable, so Order must be Serializable. Bundle(1) only
         * sizes the bundle for its single entry.
         */
        fun newInstance(order: Order): FreeOrderDetailsFragment {
            val fragment = FreeOrderDetailsFragment()
            val args = Bundle(1)
            args.putSerializable(fragment.ORDER_DATA, order)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentOrderFreeDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast yields null when there is no argument, instead of throwing.
        order = arguments?.getSerializable(ORDER_DATA) as Order?
        val scale = requireContext().resources.displayMetrics.density
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetBehaviorId.root)
        // The peek height is 32 dp converted to pixels. For example, a density of 2.0 gives 64 px.
        bottomSheetBehavior.peekHeight = (32 * scale).toInt()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            // Cross-fades the two sheet layouts. slideOffset runs from 0 (collapsed) to 1
            // (expanded). The collapsed alpha 1 - 2*offset reaches 0 at 0.5. The expanded alpha is
            // offset squared, so 0.5 gives 0.25 and 0.8 gives 0.64. Offsets of 0 and below change
            // nothing.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A slide can still arrive after the view is gone, and the binding access below
                // would then throw.
                if (!isAdded) {
                    return
                }
                val bottomSheetView = BottomSheetOrderMapBinding.bind(bottomSheet)
                val layoutParams = bottomSheetView.layoutExpanded.layoutParams
                // The expanded part is stretched to the order details' current height minus 32
                // pixels on every slide callback.
                layoutParams.height = binding.orderDetails.root.height - 32
                bottomSheetView.layoutExpanded.layoutParams = layoutParams
                if (slideOffset > 0) {
                    bottomSheetView.layoutCollapsed.alpha = 1 - 2 * slideOffset
                    bottomSheetView.layoutExpanded.alpha = slideOffset * slideOffset
                    // Past halfway the collapsed layout is removed and the expanded one is shown.
                    if (slideOffset.toDouble() > .5) {
                        bottomSheetView.layoutCollapsed.visibility = View.GONE
                        bottomSheetView.layoutExpanded.visibility = View.VISIBLE
                    }
                    // The switch back happens only when the expanded layout is visible, so it runs
                    // once on the way down. At exactly 0.5 neither branch fires.
                    if (slideOffset.toDouble() < .5 && bottomSheetView.layoutExpanded.visibility == View.VISIBLE) {
                        bottomSheetView.layoutCollapsed.visibility = View.VISIBLE
                        bottomSheetView.layoutExpanded.visibility = View.INVISIBLE
                    }
                }
            }
        })
        val taxi = binding.orderDetails.taxiName
        // The taxi name is shown only when the setting is explicitly true. Missing settings hide
        // it.
        if (GlobalData.driverSettings?.showTaxi == true) {
            taxi.text = order?.taxiName
            if (!order?.taxiColor.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException on an unparseable value, which
                // leaves the default colour.
                try {
                    taxi.setTextColor(Color.parseColor(order?.taxiColor))
                } catch (e: IllegalArgumentException) {
                }
            }
        } else {
            taxi.visibility = View.GONE
        }
        val tariffName = binding.orderDetails.tariffName
        // The tariff colour depends on standardTypeId. A null order, a null id or any id outside 1
        // to 11 gets the default text colour.
        when (order?.standardTypeId) {
            1 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorAccent
                    )
                )
            }
            2 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorBlue
                    )
                )
            }
            3 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorPurple
                    )
                )
            }
            4 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorRed
                    )
                )
            }
            5, 6, 7 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorDarkBlue
                    )
                )
            }
            8, 9, 10, 11 -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.colorGreen
                    )
                )
            }
            else -> {
                tariffName.setTextColor(
                    ContextCompat.getColor(
                        tariffName.context,
                        R.color.textColor
                    )
                )
            }
        }
        tariffName.text = order?.carTypeName

        val paymentType = binding.orderDetails.paymentType
        // This has no else branch. A null or unlisted paymentTypeId leaves the text and colour as
        // the layout defines them.
        when (order?.paymentTypeId) {
            0 -> {
                paymentType.setTextColor(
                    ContextCompat.getColor(
                        paymentType.context,
                        R.color.colorBrown
                    )
                )
                paymentType.text = paymentType.context.getString(R.string.cash)
            }
            1 -> {
                paymentType.setTextColor(
                    ContextCompat.getColor(
                        paymentType.context,
                        R.color.colorAccent
                    )
                )
                paymentType.text = paymentType.context.getString(R.string.creditCard)
            }
            2 -> {
                paymentType.setTextColor(
                    ContextCompat.getColor(
                        paymentType.context,
                        R.color.colorDarkRed
                    )
                )
                paymentType.text = paymentType.context.getString(R.string.bonus)
            }
            3 -> {
                paymentType.setTextColor(
                    ContextCompat.getColor(
                        paymentType.context,
                        R.color.colorDarkRed
                    )
                )
                paymentType.text = paymentType.context.getString(R.string.cashless)
            }
        }

        // Entrance and apartment become green HTML font spans that are joined to the address
        // below. An empty value gives an empty string, and HTML collapses the extra spaces that
        // result.
        val entrance = if (!order?.entrance.isNullOrEmpty()) {
            "<font color=\"#51ba7b\">${context?.getString(R.string.entrance, order?.entrance)}</font>"
        } else ""
        val apartment = if (!order?.apartment.isNullOrEmpty()) {
            "<font color=\"#51ba7b\">${
                context?.getString(
                    R.string.apartment,
                    order?.apartment
                )
            }</font>"
        } else ""
        val addressFrom = binding.orderDetails.addressFrom
        // The pickup is the first address. first() throws NoSuchElementException on an empty list,
        // so a non-null address list must hold at least one entry. The sector is passed only when
        // the setting asks for it, and null otherwise.
        val addressFromString = if (GlobalData.driverSettings?.showSectorBeforeAddress == true) {
            AddressFormatter.getFormattedAddress(
                order?.addresses?.first()?.city,
                order?.addresses?.first()?.obj,
                order?.addresses?.first()?.street,
                order?.addresses?.first()?.house,
                order?.addresses?.first()?.sector
            )
        } else {
            AddressFormatter.getFormattedAddress(
                order?.addresses?.first()?.city,
                order?.addresses?.first()?.obj,
                order?.addresses?.first()?.street,
                order?.addresses?.first()?.house,
                null
            )
        }

        // Flag 0 is HtmlCompat's legacy parsing mode; the font tags above become coloured spans.
        addressFrom.text = HtmlCompat.fromHtml(
            "${addressFromString} $entrance $apartment",
            0
        )

        // drop(1) skips the pickup, so the list shows only the later stops. A null address list
        // gives a null adapter and an empty list. Item clicks do nothing.
        if (GlobalData.driverSettings?.showFreeOrderEndPoint == true) {
            val addressList = binding.orderDetails.addressList
            addressList.layoutManager = LinearLayoutManager(addressList.context)
            val adapter = order?.addresses?.drop(1)
                ?.let {
                    AddressAdapter(
                        it,
                        GlobalData.driverSettings?.showSectorBeforeAddress == true,
                        26f,
                        object : AddressAdapter.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                            }
                        })
                }
            addressList.adapter = adapter
            val sectorTo = binding.orderDetails.sectorNameTo
            // The destination sector comes from the last address and needs at least two addresses.
            // The separator is made visible only when that sector text is non-empty.
            if ((order?.addresses?.size ?: 0) > 1) {
                val sectorToName = order?.addresses?.last()?.sector
                if (!sectorToName.isNullOrEmpty()) {
                    sectorTo.text = sectorToName
                    binding.orderDetails.sectorSeparator.visibility = View.VISIBLE
                } else {
                    sectorTo.visibility = View.GONE
                }
            } else {
                sectorTo.visibility = View.GONE
            }
        } else {
            binding.orderDetails.addressList.visibility = View.GONE
            binding.orderDetails.sectorNameTo.visibility = View.GONE
            binding.orderDetails.distance.visibility = View.GONE
        }

        // Hidden in every case on this screen.
        binding.orderDetails.addressTo.visibility = View.GONE

        val comments = binding.orderDetails.comments
        if (!order?.comments.isNullOrEmpty()) {
            comments.text = order?.comments
        } else {
            comments.visibility = View.GONE
        }

        val commentsForDriver = binding.orderDetails.commentsForDriver
        if (!order?.commentToDriver.isNullOrEmpty()) {
            commentsForDriver.text = order?.commentToDriver
        } else {
            commentsForDriver.visibility = View.GONE
        }

        val additionalServices = binding.orderDetails.additionalServices
        // Service names are joined with a trailing space, for example "Baggage Pet ". No services
        // leaves the string empty, and the view is hidden.
        var text = ""
        order?.services?.forEach {
            text += "${it.name} "
        }
        additionalServices.text = text
        if (text.isEmpty()){
            additionalServices.visibility = View.GONE
        }

        val bonus = binding.orderDetails.bonusOrderText
        if (order?.isBonusOrder == true){
            // The bonus text is shown only for a bonus order and only when the settings carry
            // non-empty text.
            if (GlobalData.driverSettings?.bonusOrderText != null && !GlobalData.driverSettings?.bonusOrderText.isNullOrEmpty()){
                bonus.text = GlobalData.driverSettings?.bonusOrderText
            }else{
                bonus.visibility = View.GONE
            }
        }else{
            bonus.visibility = View.GONE
        }

        val clientData = binding.orderDetails.clientData
        // A client number that is null, empty or "0" hides the view. showClient != false means
        // missing settings still show the client. A non-zero rank is appended in parentheses, for
        // example "12345(4.5)".
        if (order?.clientNum != null && order?.clientNum != "" && order?.clientNum != "0") {
            if (GlobalData.driverSettings?.showClient != false)
            {
                clientData.text = order?.clientNum
                if (order?.clientRank != null && order?.clientRank !=0.0) {
                    clientData.append(
                        "(${
                            order?.clientRank
                        })"
                    )
                }
            }else{
                clientData.visibility = View.GONE
            }
        } else {
            clientData.visibility = View.GONE
        }

        val orderTime = binding.orderDetails.orderTime
        if (!order?.orderDt.isNullOrEmpty()) {
            orderTime.text = order?.orderDt
        } else {
            orderTime.visibility = View.GONE
        }
        val sectorName = binding.orderDetails.sectorName
        val name = order?.addresses?.first()?.sector
        if (!name.isNullOrEmpty()) {
            sectorName.text = name
        } else {
            sectorName.visibility = View.GONE
        }
        val distanceToCar = binding.orderDetails.distanceToOrder
        // When order is null, null != 0.0 is true, so the view stays visible and the ?: 0.0
        // fallback prints "0.0" kilometres.
        if (order?.distanceToOrder != 0.0) {
            distanceToCar.text =
                distanceToCar.context.getString(
                    R.string.concatKilometers, String.format(
                        locale,
                        "%.1f",
                        order?.distanceToOrder ?: 0.0
                    )
                )
        } else {
            distanceToCar.visibility = View.GONE
        }
        val coefficient = binding.orderDetails.coefficient
        // A missing coefficient counts as 1.0 and is hidden. Only values above 1.0 show, with two
        // decimals, for example 1.25 gives "1.25".
        if ((order?.totalCoefficient ?: 1.0) > 1.0) {
            coefficient.text = coefficient.context?.getString(
                R.string.concatCoefficient,
                String.format(locale, "%.2f", order?.totalCoefficient)
            )
        } else {
            coefficient.visibility = View.GONE
        }
        val additionalPriceView = binding.orderDetails.additionalPrice
        // "%.0f" rounds half up to a whole number, so 12.6 is shown as "13" with the settings'
        // currency.
        if ((order?.totalAdditionalPrice ?: 0.0) > 0.0) {
            additionalPriceView.text = additionalPriceView.context.getString(
                R.string.concatAdditionalPrice,
                String.format(locale, "%.0f", order?.totalAdditionalPrice),
                GlobalData.driverSettings?.currency
            )
        } else {
            additionalPriceView.visibility = View.GONE
        }
        val distance = binding.orderDetails.distance
        // This follows the same null rule as the distance to the order. When showFreeOrderEndPoint
        // is off, the view was already hidden above; this sets only its text, so it stays hidden.
        if (order?.calculatedDistance != 0.0) {
            distance.text =
                distance.context.getString(
                    R.string.concatKilometers, String.format(
                        locale,
                        "%.1f",
                        order?.calculatedDistance ?: 0.0
                    )
                )
        } else {
            distance.visibility = View.GONE
        }
        val orderPrice = binding.orderDetails.orderPrice
        if ((order?.calculatedPrice ?: 0.0) > 0.0) {
            // With the setting on, the price shown is calculatedPrice + clientAdditionalPrice +
            // discountFixed, with missing parts counted as 0. For example, 100 + 20 + 15 shows
            // "135". Either way the block runs only when calculatedPrice is above 0.
            if (GlobalData.driverSettings?.showPriceWithSurchargeAndDiscount == true) {
                orderPrice.text = orderPrice.context?.getString(
                    R.string.concatCurrency,
                    String.format(
                        locale,
                        "%.0f",
                        order?.calculatedPrice?.plus(
                            order?.clientAdditionalPrice ?: 0.0
                        )?.plus(
                            order?.discountFixed ?: 0.0
                        )
                    ),
                    GlobalData.driverSettings?.currency
                )
            }else{
                orderPrice.text = orderPrice.context?.getString(
                    R.string.concatCurrency,
                    String.format(
                        locale,
                        "%.0f",
                        order?.calculatedPrice
                    ),
                    GlobalData.driverSettings?.currency
                )
            }
        } else {
            orderPrice.visibility = View.GONE
        }
        val commissionView = binding.orderDetails.commission
        // Commission needs a non-null, non-zero value and the setting explicitly true.
        if (order?.commission != null && order?.commission != 0.0 && GlobalData.driverSettings?.showCommission == true) {
            commissionView.text = commissionView.context?.getString(
                R.string.concatCurrency,
                String.format(locale, "%.0f", order?.commission),
                GlobalData.driverSettings?.currency
            )
        } else {
            commissionView.visibility = View.GONE
        }
        val discountView = binding.orderDetails.discount
        if (order?.discountFixed != null && order?.discountFixed != 0.0) {
            discountView.text = discountView.context?.getString(
                R.string.concatCurrency,
                String.format(locale, "%.0f", order?.discountFixed),
                GlobalData.driverSettings?.currency
            )
        } else {
            discountView.visibility = View.GONE
        }
        val clientPriceAdd = binding.orderDetails.clientPriceAdd
        // A null order or a null value compares unequal to 0.0, so the view shows "0" with the
        // currency.
        if (order?.clientAdditionalPrice != 0.0) {
            clientPriceAdd.text = clientPriceAdd.context?.getString(
                R.string.concatCurrency,
                String.format(locale, "%.0f", order?.clientAdditionalPrice ?: 0.0),
                GlobalData.driverSettings?.currency
            )
        } else {
            clientPriceAdd.visibility = View.GONE
        }

        //BUTTONS
        val buttonCancel = binding.negativeButton
        // Clearing the transformation method shows the label as written instead of the button's
        // default all-caps form.
        buttonCancel.transformationMethod = null
        buttonCancel.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
        val buttonOk = binding.positiveButton
        // Per-interval buttons replace the single OK button only when intervals exist and the
        // order has no orderDt. Otherwise the plain button sends interval 0.
        if (GlobalData.freeIntervals.isNotEmpty() && order?.orderDt == null) {
            buttonOk.visibility = View.GONE
            GlobalData.freeIntervals.forEach { interval ->
                val inflater = LayoutInflater.from(context)
                val button = AdapterIntervalViewBinding.inflate(
                    inflater,
                    binding.intervals,
                    false
                )
                button.text.text = interval.interval.toString()
                button.text.setOnClickListener {
                    // With a null order a click sends nothing. The subscription is not kept, so
                    // leaving the screen does not cancel an in-flight request.
                    order?.let { it1 ->
                        Requests.takeFreeOrder.observable(
                            it1.id,
                            interval.interval
                        )
                            .subscribe({ value ->
                                if (value.response?.error != null) {
                                    // A reply that carries an error plays the "freeOrderTaken"
                                    // sound. In both cases the order is then removed from the list
                                    // and the screen closes.
                                    EventBus.getDefault().post(
                                        PlaySound(
                                            "freeOrderTaken",
                                            null
                                        )
                                    )
                                }
                                EventBus.getDefault().post(DeleteFreeOrderEvent(it1))
                                // The pop is moved to the main thread whatever thread the reply
                                // arrives on. The isAdded check skips it if the fragment has
                                // already been removed.
                                activity?.runOnUiThread {
                                    if (isAdded) activity?.supportFragmentManager?.popBackStack()
                                }
                            }, {
                            })
                    }
                    // The delete event and the back navigation wait for the request result, so the
                    // order stays in the list and the screen stays open if taking it fails.
                }
                // Buttons are appended in the order of GlobalData.freeIntervals.
                binding.intervals.addView(button.root)
            }
        } else {
            buttonOk.transformationMethod = null
            buttonOk.visibility = View.VISIBLE
            buttonOk.setOnClickListener {
                // The single-button path sends interval 0. Its reply is handled the same way as in
                // the interval buttons above, and an error in the request itself is ignored.
                order?.let { it1 ->
                    Requests.takeFreeOrder.observable(it1.id, 0)
                        .subscribe({ value ->
                            if (value.response?.error != null) {
                                EventBus.getDefault().post(
                                    PlaySound(
                                        "freeOrderTaken",
                                        null
                                    )
                                )
                            }
                            EventBus.getDefault().post(DeleteFreeOrderEvent(it1))
                            activity?.runOnUiThread {
                                if (isAdded) activity?.supportFragmentManager?.popBackStack()
                            }
                        }, {
                        })
                }

            }
        }

        // The map fragment is looked up among the child fragments; if it is missing, onMapReady
        // never runs. Because this comes last, `order` is already set when the callback fires.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isMapToolbarEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isRotateGesturesEnabled = true
        map.uiSettings.isZoomGesturesEnabled = true

        // The marker and the route target the first (pickup) address; `first()` carries the same
        // non-empty-list rule as above.
        val destinationLat = order?.addresses?.first()?.lat
        val destinationLon = order?.addresses?.first()?.lon

        // Without a last known driver location there is no car marker and no route request.
        val startLat = LocationService.lastDriverLocation?.latitude
        val startLon = LocationService.lastDriverLocation?.longitude

        if (destinationLat != null && destinationLon != null) {
            val position1 = LatLng(
                destinationLat,
                destinationLon
            )

            val destination = order?.addresses?.first()
            val formattedTo = AddressFormatter.getFormattedAddress(
                destination?.city,
                destination?.obj,
                destination?.street,
                destination?.house,
                null
            )

            // The pickup marker's title uses the formatted address without the sector.
            map.addMarker(
                MarkerOptions()
                    .position(position1)
                    .title(formattedTo)
            )
        }
        if (startLat != null && startLon != null) {
            val position1 = LatLng(
                startLat,
                startLon
            )

            val helper = MarkerHelper()
            // The car marker uses a bitmap that MarkerHelper builds from a drawable resource.
            val icon = BitmapDescriptorFactory.fromBitmap(
                helper.getBitmapFromResource(
                    resources,
                    R.drawable.map_my_car
                )
            )
            map.addMarker(
                MarkerOptions().icon(icon).position(position1)
            )
        }
        if (destinationLat != null && destinationLon != null && startLat != null && startLon != null) {
            // The route is requested only when both ends are known, and that is the only way
            // onRouteToOrderSuccess can be reached. `map` is already assigned at this point.
            RouteToOrderPresenter(this).send(startLat, startLon, destinationLat, destinationLon)
        }
    }

    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        val encodedPoints = event.response?.polyline
        // Rounds to two decimals: 3.14159 * 100 = 314.159, round gives 314.0, and dividing by 100
        // gives 3.14. kotlin.math.round sends exact ties to the even integer. A missing distance
        // becomes 0.0.
        val distance =
            round((event.response?.distance ?: 0.0) * 100.toDouble()) / 100.toDouble()

        if (encodedPoints != null) {
            // The bounds cover every decoded point. LatLngBounds.Builder.build throws
            // IllegalStateException when no point was included, so the encoded polyline must
            // decode to at least one point.
            val points = PolyUtil.decode(encodedPoints)
            val polylineOptions = PolylineOptions().clickable(true).addAll(points)
            val builder = LatLngBounds.builder()
            for (latLng in points) {
                builder.include(latLng)
            }
            val bounds = builder.build()
            val polyline = map.addPolyline(polylineOptions)
            // The tag keeps the unrounded distance as a string, and "null" when it is missing.
            polyline.tag = event.response?.distance.toString()
            polyline.endCap = RoundCap()
            polyline.width = 12f
            polyline.jointType = JointType.ROUND
            val helper = MarkerHelper()
            // The distance label is a text marker placed at the centre of the route's bounds. It
            // shows the two-decimal distance in kilometres.
            val text = helper.getMarkerText(
                requireContext(), getString(
                    R.string.concatKilometers, distance.toString()
                ), 20f, bounds.center
            )

            map.addMarker(text)
            // The camera fits the whole route with 10 pixels of padding. It moves without
            // animation.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10))
        }
    }

    /**
     * On failure only the markers remain, with no route line or distance label.
     */
    override fun onRouteToOrderFailed() {
    }
}
