/*
 * Shows one reserved order in a details panel inside a bottom sheet, with a map of the pickup
 * point, the driver and the route between them. newInstance stores the order in the fragment
 * arguments, and onViewCreated reads it back before filling every view. Most views are hidden when
 * their value is empty or zero, or when the driver settings in GlobalData turn them off.
 * onViewCreated also wires the buttons and then requests the map asynchronously. onMapReady places
 * markers and asks RouteToOrderPresenter for a route, which comes back through
 * onRouteToOrderSuccess to draw the polyline and a distance label; conference requests report back
 * through the AskConference callbacks.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.graphics.Color
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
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
import sylatro.ua.fasttaxidriver.databinding.BottomSheetOrderMapBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentOrderReservedDetailsBinding
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.events.notifications.DeleteReservedOrderEvent
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.AskConferencePresenter
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.view.AskConferenceView
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for both the route presenter and the conference presenter, so their results
 * arrive in the override methods at the end of this class.
 */
class ReservedOrderDetailsFragment : BaseFragment(), OnMapReadyCallback, RouteToOrderView,
    AskConferenceView {

    private val locale = Locale.ENGLISH
    private lateinit var map: GoogleMap
    /**
     * The key is an instance field, so newInstance must create the fragment before it can use the
     * key to store the order.
     */
    private val ORDER_DATA = "orderData"
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentOrderReservedDetailsBinding? = null
    /**
     * Stays null until onViewCreated reads the arguments; every later read goes through safe
     * calls, so a missing order falls through to the hide or default branches.
     */
    var order: Order? = null

    companion object {

        /**
         * Puts the order into a one-entry Bundle as a Serializable, so the order is restored from
         * the arguments when the system recreates the fragment.
         */
        fun newInstance(order: Order): ReservedOrderDetailsFragment {
            val fragment = ReservedOrderDetailsFragment()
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
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentOrderReservedDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that no view references are kept after the view is gone; the
        // fragment itself can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // If the key is absent, getSerializable returns null and order stays null.
            this.order = it.getSerializable(ORDER_DATA) as Order?
        }

        // Converts dp to pixels, so the 32 dp peek height becomes 96 px at density 3.0.
        val scale: Float = requireContext().resources.displayMetrics.density

        val sheetBehavior = BottomSheetBehavior.from(binding.bottomSheetBehaviorId.root)

        sheetBehavior.apply {
            peekHeight = (32 * scale).toInt()
            state = BottomSheetBehavior.STATE_COLLAPSED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Rebinds the sheet on every slide call. It sizes the expanded layout to the
                    // details panel height minus 32 raw pixels; these 32 pixels are not scaled by
                    // density.
                    val bottomBinding = BottomSheetOrderMapBinding.bind(bottomSheet)
                    val expandedView = bottomBinding.layoutExpanded
                    val l = expandedView.layoutParams
                    l.height = binding.orderDetails.root.height - 32
                    expandedView.layoutParams = l

                    // Cross-fades the two layouts. At offset 0.25 the collapsed alpha is 0.5 and
                    // the expanded alpha is 0.0625; at 0.5 they are 0 and 0.25. Visibility swaps
                    // only strictly above or below 0.5, so an offset of exactly 0.5 leaves
                    // visibility unchanged.
                    if (slideOffset > 0) {
                        bottomBinding.layoutCollapsed.alpha = 1 - 2 * slideOffset
                        bottomBinding.layoutExpanded.alpha = slideOffset * slideOffset
                        if (slideOffset > 0.5) {    //hide the layout that was on top when sliding down
                            bottomBinding.layoutCollapsed.visibility = View.GONE
                            bottomBinding.layoutExpanded.visibility = View.VISIBLE
                        }
                        if (slideOffset < 0.5 && bottomBinding.layoutExpanded.visibility == View.VISIBLE) { //show the layout that was on top when sliding up
                            bottomBinding.layoutCollapsed.visibility = View.VISIBLE
                            bottomBinding.layoutExpanded.visibility = View.INVISIBLE
                        }
                    }
                }
            })
        }

        val taxiName = binding.orderDetails.taxiName
        // The taxi name shows only when settings are loaded and showTaxi is true; otherwise the
        // view is removed from the layout.
        if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.showTaxi) {
            taxiName.text = order?.taxiName
            if (!order?.taxiColor.isNullOrEmpty()) {
                // taxiColor must be a format Color.parseColor accepts, such as "#RRGGBB"; anything
                // else throws and leaves the default colour.
                try {
                    taxiName.setTextColor(Color.parseColor(order?.taxiColor))
                } catch (e: IllegalArgumentException) {
                }
            }
        } else {
            taxiName.visibility = View.GONE
        }

        val tariffName = binding.orderDetails.tariffName

        // Picks the tariff colour from standardTypeId. For example, ID 6 gives dark blue and ID 9
        // gives green, while a null order or an unlisted ID falls back to textColor.
        when (order?.standardTypeId) {
            1 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorAccent))
            }
            2 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorBlue))
            }
            3 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorPurple))
            }
            4 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorRed))
            }
            5, 6, 7 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorDarkBlue))
            }
            8, 9, 10, 11 -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.colorGreen))
            }
            else -> {
                tariffName.setTextColor(ContextCompat.getColor(tariffName.context,
                    R.color.textColor))
            }
        }

        tariffName.text = order?.carTypeName

        //publish payment type
        val paymentType = binding.orderDetails.paymentType
        // Only IDs 0 to 3 are mapped. Any other value, or a null order, leaves the view's layout
        // text and colour as they are.
        when (order?.paymentTypeId) {
            0 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context,
                    R.color.colorBrown))
                paymentType.text = paymentType.context.getString(R.string.cash)
            }
            1 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context,
                    R.color.colorAccent))
                paymentType.text = paymentType.context.getString(R.string.creditCard)
            }
            2 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context,
                    R.color.colorDarkRed))
                paymentType.text = paymentType.context.getString(R.string.bonus)
            }
            3 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context,
                    R.color.colorDarkRed))
                paymentType.text = paymentType.context.getString(R.string.cashless)
            }
        }

        //show all addresses
        val entrance = if (!order?.entrance.isNullOrEmpty()) {
            "<font color=\"#51ba7b\">${getContext()?.getString(R.string.entrance,
                order?.entrance)}</font>"
        } else ""
        // The entrance and the apartment each become a green HTML font span, or an empty string.
        // Both are appended after the pickup address, which is why that text is parsed as HTML.
        val apartment = if (!order?.apartment.isNullOrEmpty()) {
            "<font color=\"#51ba7b\">${getContext()?.getString(R.string.apartment,
                order?.apartment)}</font>"
        } else ""


        val addressFrom = binding.orderDetails.addressFrom

        // Without loaded settings the sector is left out of the pickup address.
        val isShowSectorBeforeAddress = if (GlobalData.driverSettings != null) {
            GlobalData.driverSettings!!.showSectorBeforeAddress
        } else false

        // Formats the first address as the pickup. A non-null but empty address list would make
        // first() throw NoSuchElementException, so at least one address is expected.
        addressFrom.text = HtmlCompat.fromHtml(
            AddressFormatter.getFormattedAddress(order?.addresses?.first()?.city,
                order?.addresses?.first()?.obj,
                order?.addresses?.first()?.street,
                order?.addresses?.first()?.house,
                if (isShowSectorBeforeAddress) order?.addresses?.first()?.sector else null) +
                    " $entrance $apartment", HtmlCompat.FROM_HTML_MODE_LEGACY)


        val rvAddressList = binding.orderDetails.addressList
        rvAddressList.layoutManager = LinearLayoutManager(rvAddressList.context)
        // Lists every address after the pickup. With a single address the list is empty, and with
        // a null order no adapter is set. The item click listener does nothing.
        val addressList = order?.addresses?.drop(1)
        val isShowSector = GlobalData.driverSettings?.showSectorBeforeAddress == true
        rvAddressList.adapter =
            addressList?.let { AddressAdapter(it, isShowSector, 26f, object :
                AddressAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                }
            }) }

        // The destination is shown only through its sector. With more than one address and a
        // non-empty sector on the last one, that sector and its separator appear; otherwise the
        // sector view is hidden.
        binding.orderDetails.addressTo.visibility = View.GONE
        val sectorNameTo = binding.orderDetails.sectorNameTo
        val size = order?.addresses?.size ?: 0
        if (size > 1) {
            if (!order?.addresses?.last()?.sector.isNullOrEmpty()) {
                sectorNameTo.text = order?.addresses?.last()?.sector
                binding.orderDetails.sectorSeparator.visibility = View.VISIBLE
            } else {
                sectorNameTo.visibility = View.GONE
            }
        } else {
            sectorNameTo.visibility = View.GONE
        }

        val distance = binding.orderDetails.distance
        // Hidden only when the distance is exactly 0.0. The English locale forces a dot separator
        // with one decimal, so 12.345 becomes "12.3".
        if (order?.calculatedDistance != 0.toDouble()) {
            distance.text =
                distance.context.getString(R.string.concatKilometers,
                    String.format(locale, "%.1f", order?.calculatedDistance ?: 0.0))
        } else {
            distance.visibility = View.GONE
        }

        val comments = binding.orderDetails.comments
        if (order?.comments.isNullOrEmpty().not()) {
            comments.text = order?.comments
        } else {
            comments.visibility = View.GONE
        }

        val commentsForDriver = binding.orderDetails.commentsForDriver
        if (order?.commentToDriver.isNullOrEmpty().not()) {
            commentsForDriver.text = order?.commentToDriver
        } else {
            commentsForDriver.visibility = View.GONE
        }

        val additionalServices = binding.orderDetails.additionalServices
        // Joins service names, each followed by a space, so services A and B give "A B ". With no
        // services the string stays empty and the view is hidden.
        var services = ""
        order?.services?.forEach {
            services += it.name + " "
        }
        additionalServices.text = services
        if (services.isEmpty()) {
            additionalServices.visibility = View.GONE
        }

        val bonusOrderText = binding.orderDetails.bonusOrderText
        // The text shown for bonus orders comes from the driver settings, not from the order;
        // without that text the view is hidden even for a bonus order.
        if (order?.isBonusOrder == true) {
            if (GlobalData.driverSettings?.bonusOrderText.isNullOrEmpty().not()) {
                bonusOrderText.text = GlobalData.driverSettings?.bonusOrderText
            } else {
                bonusOrderText.visibility = View.GONE
            }
        } else {
            bonusOrderText.visibility = View.GONE
        }

        val clientData = binding.orderDetails.clientData
        // A client number of "0" counts as none. The check showClient != false shows the number
        // when settings are missing or the flag is true, and a nonzero rank is appended directly,
        // so rank 4.5 adds "(4.5)".
        if (order?.clientNum.isNullOrEmpty().not() && order?.clientNum != "0") {
            if (GlobalData.driverSettings?.showClient != false) {
                clientData.text = order?.clientNum
                if (order?.clientRank != null && order?.clientRank != 0.0) {
                    clientData.append("(" + order?.clientRank + ")")
                }
            } else {
                clientData.visibility = View.GONE
            }
        } else {
            clientData.visibility = View.GONE
        }

        val orderTime = binding.orderDetails.orderTime
        // The order time string is shown as received, and only for advance orders.
        if (order?.isAdvanceOrder == true) {
            orderTime.text = order?.orderDt
        } else {
            orderTime.visibility = View.GONE
        }

        val sectorName = binding.orderDetails.sectorName
        // Shows the pickup sector, taken from the first address, independently of the
        // showSectorBeforeAddress setting.
        if (!order?.addresses?.first()?.sector.isNullOrEmpty()) {
            sectorName.text = order?.addresses?.first()?.sector
        } else {
            sectorName.visibility = View.GONE
        }

        val distanceToOrder = binding.orderDetails.distanceToOrder
        if (order?.distanceToOrder != 0.toDouble()) {
            distanceToOrder.text =
                distanceToOrder.context.getString(R.string.concatKilometers,
                    String.format(locale, "%.1f", order?.distanceToOrder ?: 0.0))
        } else {
            distanceToOrder.visibility = View.GONE
        }

        val coefficient = binding.orderDetails.coefficient
        // The elvis operator binds tighter than the comparison, so a null coefficient counts as
        // 1.0 and is hidden. Only values above 1.0 show, with two decimals, for example 1.25.
        if (order?.totalCoefficient ?: 1.0 > 1.0) {
            coefficient.text =
                coefficient.context.getString(R.string.concatCoefficient,
                    String.format(locale, "%.2f", order?.totalCoefficient))
        } else {
            coefficient.visibility = View.GONE
        }

        val additionalPrice = binding.orderDetails.additionalPrice
        // Shown only when positive. It is rounded to whole units with HALF_UP, so 12.5 shows as
        // "13", followed by the currency from settings.
        if (order?.totalAdditionalPrice ?: 0.0 > 0.0) {
            additionalPrice.text = additionalPrice.context.getString(R.string.concatAdditionalPrice,
                String.format(locale, "%.0f", order?.totalAdditionalPrice), GlobalData.driverSettings?.currency)
        } else {
            additionalPrice.visibility = View.GONE
        }

        val orderPrice = binding.orderDetails.orderPrice
        // Shown only when the calculated price is positive. With showPriceWithSurchargeAndDiscount
        // on, the client surcharge and discountFixed are added to it, so 100 + 20 + 10 shows
        // "130".
        if (order?.calculatedPrice ?: 0.0 > 0.0) {
            orderPrice.text =
                orderPrice.context.getString(R.string.concatCurrency,
                    String.format(locale, "%.0f",
                        if (GlobalData.driverSettings?.showPriceWithSurchargeAndDiscount == true)
                            order?.calculatedPrice?.plus(order?.clientAdditionalPrice ?: 0.0)?.
                            plus(order?.discountFixed ?: 0.0) else order?.calculatedPrice),
                    GlobalData.driverSettings?.currency)
        } else {
            orderPrice.visibility = View.GONE
        }


        val commission = binding.orderDetails.commission
        // Commission needs a nonzero value and showCommission set to true; missing settings hide
        // it.
        if (order?.commission != null && order?.commission != 0.0
            && GlobalData.driverSettings?.showCommission == true) {
            commission.text =
                commission.context.getString(R.string.concatCurrency,
                    String.format(locale, "%.0f", order?.commission),
                    GlobalData.driverSettings?.currency)
        } else {
            commission.visibility = View.GONE
        }

        val discount = binding.orderDetails.discount
        if (order?.discountFixed != null && order?.discountFixed != 0.0) {
            discount.text =
                discount.context.getString(R.string.concatCurrency,
                    String.format(locale, "%.0f", order?.discountFixed), GlobalData.driverSettings?.currency)
        } else {
            discount.visibility = View.GONE
        }

        val clientPriceAdd = binding.orderDetails.clientPriceAdd
        // A null surcharge also passes this test, and the fallback to 0.0 then prints it as "0".
        if (order?.clientAdditionalPrice != 0.0) {
            clientPriceAdd.text =
                clientPriceAdd.context.getString(R.string.concatCurrency,
                    String.format(locale, "%.0f", order?.clientAdditionalPrice ?: 0.0), GlobalData.driverSettings?.currency)
        } else {
            clientPriceAdd.visibility = View.GONE
        }

        val btnCancel = binding.negativeButton
        // Clearing the transformation method stops the button from rendering its label in all
        // caps.
        btnCancel.transformationMethod = null
        btnCancel.setOnClickListener {
            // The negative button only leaves the screen; cancelling the reservation is done by
            // the positive button.
            activity?.supportFragmentManager?.popBackStack()
        }

        val btnAccept = binding.positiveButton
        btnAccept.transformationMethod = null
        btnAccept.setOnClickListener {
            showBaseAlert(btnAccept.context.getString(R.string.cancelReservation),
                btnAccept.context.getString(R.string.decline_reservation_question),
                true,
                btnAccept.context.getString(R.string.cancelReservation),
                object : AlertCallBack {
                    override fun clickedOk() {
                        order?.let {
                            // The removal event and the pop run only after the server confirms;
                            // on failure the screen stays open.
                            Requests.cancelReservation.observable(it.id).subscribe(
                                { _ ->
                                    activity?.runOnUiThread {
                                        // Runs on the UI thread because the subscription callback
                                        // may arrive on another thread. The order is posted for
                                        // subscribers before the screen is popped, and a detached
                                        // activity skips both.
                                        EventBus.getDefault().post(DeleteReservedOrderEvent(it))
                                        activity?.supportFragmentManager?.popBackStack()
                                    }
                                },
                                { })
                        }
                    }

                    override fun clickedCancel() {
                    }
                })
        }

        // Both flags true shows the dial button; only the reserved-order flag true shows the
        // conference button; otherwise both buttons stay hidden.
        val callPassenger = GlobalData.driverSettings
        if (callPassenger?.allowedCallPassengerReservedOrder == true) {

            if (callPassenger.allowedCallPassenger) {

                with(binding.callButton) {
                    transformationMethod = null
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // ACTION_DIAL only opens the dialler with the number filled in. A number
                        // that PhoneNumberUtils rejects opens nothing, and the screen is popped in
                        // either case.
                        if (PhoneNumberUtils.isGlobalPhoneNumber(order?.phone)) {
                            try {
                                val callIntent = Intent(Intent.ACTION_DIAL)
                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                callIntent.data = Uri.parse("tel:" + order?.phone)
                                context.startActivity(callIntent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
                binding.conferenceButton.visibility = View.GONE

            } else {
                binding.callButton.visibility = View.GONE
                with(binding.conferenceButton) {
                    transformationMethod = null
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Creates a new presenter on each tap; the answer arrives in
                        // onAskConferenceSuccess or onAskConferenceFailed.
                        order?.let { AskConferencePresenter(this@ReservedOrderDetailsFragment).send(it.id) }
                    }
                }
            }
        } else {
            binding.callButton.visibility = View.GONE
            binding.conferenceButton.visibility = View.GONE
        }

        // The map is a child fragment of this layout; if it is not found, onMapReady never runs
        // and no route is requested.
        val mapFragment = childFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Assigned here before any route request is made, so onRouteToOrderSuccess can use the
        // lateinit map.
        this.map = googleMap

        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isMapToolbarEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isRotateGesturesEnabled = true
        map.uiSettings.isZoomGesturesEnabled = true

        val toLat: Double? = order?.addresses?.first()?.lat
        val toLon: Double? = order?.addresses?.first()?.lon

        // Uses the last known driver position, which may be null; in that case neither the car
        // marker nor the route is drawn.
        val driverLatLng = LocationService.lastDriverLocation
        val fromDriverLat: Double? = driverLatLng?.latitude
        val fromDriverLon: Double? = driverLatLng?.longitude

        if (toLat != null && toLon != null) {
            val latLng = LatLng(toLat, toLon)
            map.addMarker(MarkerOptions().position(latLng)
                .title(AddressFormatter.getFormattedAddress(order?.addresses?.first()?.city,
                    order?.addresses?.first()?.obj,
                    order?.addresses?.first()?.street,
                    order?.addresses?.first()?.house,
                    null)))
        }

        if (fromDriverLat != null && fromDriverLon != null) {
            val latLng = LatLng(fromDriverLat, fromDriverLon)
            map.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(MarkerHelper().
            getBitmapFromResource(resources, R.drawable.map_my_car))).position(latLng))
        }

        // A route is requested only when both the pickup point and the driver position are known.
        if (toLat != null && toLon != null && fromDriverLat != null && fromDriverLon != null) {
            RouteToOrderPresenter(this).send(fromDriverLat, fromDriverLon, toLat, toLon)
        }
    }

    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        event.response?.let {
            val polyline = it.polyline
            // Rounds to two decimals with rint, which rounds halves to even: 12.3456 gives 12.35,
            // but 0.125 gives 0.12.
            val distance = Math.rint(100.0 * it.distance).div(100)
            if (polyline != null) {
                // Decodes the encoded polyline into points, and the bounds are grown to contain
                // every one of them.
                val list = PolyUtil.decode(polyline)
                val builder = LatLngBounds.Builder()
                for (latLng in list)
                    builder.include(latLng)
                val bounds = builder.build()

                val polylineMap = map.addPolyline(PolylineOptions().clickable(true).addAll(list))
                // The tag keeps the unrounded distance, while the label below shows the rounded
                // value.
                polylineMap.tag = it.distance.toString()
                polylineMap.endCap = RoundCap()
                polylineMap.width = 12f
                polylineMap.jointType = JointType.ROUND

                // Builds a text marker for the rounded distance at the centre of the route bounds,
                // with text size 20.
                val text = MarkerHelper().getMarkerText(requireContext(),
                    getString(R.string.concatKilometers, distance.toString()),
                    20f, bounds.center)

                map.addMarker(text)
                val padding = 10
                // Fits the whole route into view with 10 pixels of padding.
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                map.moveCamera(cu)
            }
        }
    }

    /**
     * On failure the map keeps only the markers placed in onMapReady.
     */
    override fun onRouteToOrderFailed() {
    }

    override fun onAskConferenceSuccess(event: AskConferenceResponseEvent) {
        // Which message appears depends only on whether the response carries a success value. A
        // null response or a null field shows the failure text.
        if (event.response?.success != null)
            showBaseAlert(context?.getString(R.string.conference), context?.getString(R.string.conferenceSuccessfully), false)
        else
            showBaseAlert(context?.getString(R.string.conference), context?.getString(R.string.conferenceFailed), false)
    }

    override fun onAskConferenceFailed() {
        // A failed request shows the same failure text as an empty response.
        showBaseAlert(context?.getString(R.string.conference), context?.getString(R.string.conferenceFailed), false)
    }
}
