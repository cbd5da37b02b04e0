/*
 * Shows one advance order to the driver as a map with a bottom sheet of order details, and lets
 * the driver reserve the order or go back. onViewCreated reads the serialized Order from the
 * fragment arguments and fills every details view from that order and from
 * GlobalData.driverSettings. It then asks for the map asynchronously. onMapReady stores the map,
 * places markers for the pickup point and the driver's last known location, and asks
 * RouteToOrderPresenter for a route when both are known. The presenter answers through
 * onRouteToOrderSuccess, which draws the route on the map, so that callback relies on onMapReady
 * having set the map first.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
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
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.maps.android.PolyUtil
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.AddressAdapter
import sylatro.ua.fasttaxidriver.databinding.BottomSheetOrderMapBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentOrderAdvanceDetailsBinding
import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.events.notifications.DeleteAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.OrderAddress
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import org.greenrobot.eventbus.EventBus

/**
 * Implements RouteToOrderView so that a RouteToOrderPresenter created in onMapReady can report the
 * route back to this fragment.
 */
class AdvanceOrderDetailsFragment : BaseFragment(), OnMapReadyCallback, RouteToOrderView {

    private var _binding: FragmentOrderAdvanceDetailsBinding? = null
    /**
     * Non-null view of _binding. It is valid only between onCreateView and onDestroyView, and
     * reading it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned only in onMapReady. onRouteToOrderSuccess reads it, which is safe because the route
     * request is sent only after this assignment.
     */
    private lateinit var map: GoogleMap

    /**
     * Filled from the arguments in onViewCreated. It stays null if the fragment was created
     * without newInstance, in which case every field below is treated as absent.
     */
    private var order: Order? = null

    /**
     * Instance property rather than a constant, so newInstance reads the key through the new
     * fragment instance.
     */
    private val ORDER_DATA = "orderData"

    /**
     * English locale keeps a dot as the decimal separator in every String.format below, so 3.5
     * prints as "3.5" and never "3,5".
     */
    private val locale = Locale.ENGLISH

    companion object {

        /**
         * Required factory: onViewCreated expects the order under ORDER_DATA in the arguments
         * bundle.
         */
        fun newInstance(order: Order): AdvanceOrderDetailsFragment {
            val fragment = AdvanceOrderDetailsFragment()
            val bundle = Bundle(1)
            bundle.putSerializable(fragment.ORDER_DATA, order)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        _binding = FragmentOrderAdvanceDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // stays on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument yields null here. A value of another type would make the cast throw.
        order = arguments?.getSerializable(ORDER_DATA) as Order?

        val scale: Float = requireContext().resources.displayMetrics.density

        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetBehaviorId.root)
        // Peek height is 32 dp converted to pixels, for example 88 px at a density of 2.75.
        bottomSheetBehavior.peekHeight = (32 * scale).toInt()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The sheet's binding is created again on every slide event from the view passed
                // in, and it shadows the fragment's binding inside this callback.
                val binding: BottomSheetOrderMapBinding = BottomSheetOrderMapBinding.bind(bottomSheet)
                val layout = binding.layoutExpanded
                val params: ViewGroup.LayoutParams = layout.layoutParams
                // Sizes the expanded layout to the height of the order details view minus 32
                // pixels. The 32 is not scaled by density, unlike the peek height.
                params.height = this@AdvanceOrderDetailsFragment.binding.orderDetails.root.height - 32
                layout.layoutParams = params

                if (slideOffset > 0) {
                    // Cross-fade between the two layouts. At offset 0.25 the collapsed layout has
                    // alpha 0.5 and the expanded one 0.0625. From 0.5 upward the collapsed alpha
                    // is at or below zero.
                    binding.layoutCollapsed.alpha = 1 - 2 * slideOffset
                    binding.layoutExpanded.alpha = slideOffset * slideOffset
                    // Past the halfway point only the expanded layout remains visible.
                    if (slideOffset > 0.5) {
                        binding.layoutCollapsed.visibility = View.GONE
                        binding.layoutExpanded.visibility = View.VISIBLE
                    }
                    // When sliding back below halfway, the collapsed layout returns. The expanded
                    // one becomes INVISIBLE rather than GONE, so it keeps its space.
                    if (slideOffset < 0.5 && binding.layoutExpanded.visibility == View.VISIBLE) {
                        binding.layoutCollapsed.visibility = View.VISIBLE
                        binding.layoutExpanded.visibility = View.INVISIBLE
                    }
                }
            }
            // State changes need no handling; all visual updates happen in onSlide.
            override fun onStateChanged(bottomSheet: View, newState: Int) { }
        })


        // Отображаем название и цвет такси
        val taxiName = binding.orderDetails.taxiName
        // The taxi name is hidden when settings are missing or showTaxi is false.
        if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.showTaxi) {
            taxiName.text = order?.taxiName
            val color = order?.taxiColor
            if (!color.isNullOrEmpty()) {
                // parseColor throws IllegalArgumentException on a malformed colour, which leaves
                // the default colour.
                try {
                    taxiName.setTextColor(Color.parseColor(color))
                } catch (e: IllegalArgumentException) {
                }
            }
        } else {
            taxiName.visibility = View.GONE
        }

        // Отображаем тариф
        val tariffName: TextView = binding.orderDetails.tariffName
        // A null order or an id outside 1 to 11 falls to the default text colour.
        when (order?.standardTypeId) {
            1 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorAccent))
            2 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorBlue))
            3 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorPurple))
            4 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorRed))
            5, 6, 7 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorDarkBlue))
            8, 9, 10, 11 -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.colorGreen))
            else -> tariffName.setTextColor(ContextCompat.getColor(tariffName.context, R.color.textColor))
        }
        tariffName.text = order?.carTypeName

        // Отображаем тип оплаты
        val paymentType: TextView = binding.orderDetails.paymentType
        // Any other id, including null, leaves the payment view with its layout's default text and
        // colour.
        when (order?.paymentTypeId) {
            0 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context, R.color.colorBrown))
                paymentType.text = paymentType.context.getString(R.string.cash)
            }
            1 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context, R.color.colorAccent))
                paymentType.text = paymentType.context.getString(R.string.creditCard)
            }
            2 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context, R.color.colorDarkRed))
                paymentType.text = paymentType.context.getString(R.string.bonus)
            }
            3 -> {
                paymentType.setTextColor(ContextCompat.getColor(paymentType.context, R.color.colorDarkRed))
                paymentType.text = paymentType.context.getString(R.string.cashless)
            }
        }

        // Формируем строку подъезда
        val entrance =  if (!order?.entrance.isNullOrEmpty() ) "<font color=\"#51ba7b\">" + context?.getString(R.string.entrance, order?.entrance) + "</font>" else ""

        // Формируем строку квартиры
        val apartment = if (!order?.apartment.isNullOrEmpty()) "<font color=\"#51ba7b\">" + context?.getString(R.string.apartment, order?.apartment) + "</font>" else ""

        // Отображаем адрес подачи
        val addressFrom: TextView = binding.orderDetails.addressFrom
        // If addresses is non-null it must contain at least one entry, because first() throws on
        // an empty list.
        val firstAddress = order?.addresses?.first()
        // The sector is passed to the formatter only when the driver settings ask for it.
        // Otherwise null is passed in its place.
        val orderAddress: String = if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.showSectorBeforeAddress) {
            AddressFormatter.getFormattedAddress(firstAddress?.city, firstAddress?.obj, firstAddress?.street, firstAddress?.house, firstAddress?.sector)
        } else {
            AddressFormatter.getFormattedAddress(firstAddress?.city, firstAddress?.obj, firstAddress?.street, firstAddress?.house, null)
        }
        // The entrance and apartment fragments carry their own green font tags, so the combined
        // string is parsed as HTML. Empty fragments leave only extra spaces.
        addressFrom.text = HtmlCompat.fromHtml("$orderAddress $entrance $apartment", HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Отображаем остальные адреса маршрута
        val addressList = binding.orderDetails.addressList
        addressList.layoutManager = LinearLayoutManager(addressList.context)
        // The list shows every address after the pickup point, for example stops 2 and 3 of a
        // three-address route. A null order or null addresses leaves the adapter null, so the list
        // stays empty.
        val addressListAdapter = order?.addresses?.let {
            val extraAddressList = arrayListOf<OrderAddress>()
            it.forEachIndexed { index, address ->
                if (index > 0) extraAddressList.add(address)
            }
            AddressAdapter(extraAddressList, GlobalData.driverSettings != null && GlobalData.driverSettings!!.showSectorBeforeAddress, 26f, object : AddressAdapter.OnItemClickListener {
                // Taps on listed addresses are deliberately ignored.
                override fun onItemClick(position: Int) { }
            })
        }
        addressList.adapter = addressListAdapter

        // Прячем адрес назначения
        val addressTo: TextView = binding.orderDetails.addressTo
        // The final address is already the last row of the address list, so this
        // single-destination view is not used.
        addressTo.visibility = View.GONE

        // Отображаем название района назначения
        val sectorTo = binding.orderDetails.sectorNameTo
        // The destination sector appears only for routes with at least two addresses. The
        // separator is made visible only when that sector is non-empty.
        if ((order?.addresses?.size ?: 0) > 1) {
            if (!order?.addresses?.last()?.sector.isNullOrEmpty()) {
                sectorTo.text = order?.addresses?.last()?.sector
                binding.orderDetails.sectorSeparator.visibility = View.VISIBLE
            } else {
                sectorTo.visibility = View.GONE
            }
        } else {
            sectorTo.visibility = View.GONE
        }

        // Отображаем расстояние маршрута
        val distance: TextView = binding.orderDetails.distance
        // A null distance is not equal to 0.0, so a null order still shows the view, and the
        // format below falls back to "0.0".
        if (order?.calculatedDistance != 0.0) {
            // One decimal place: 12.37 km is shown as "12.4".
            distance.text = distance.context.getString(R.string.concatKilometers, String.format(locale, "%.1f", order?.calculatedDistance ?: 0.0))
        } else {
            distance.visibility = View.GONE
        }

        val comments: TextView = binding.orderDetails.comments
        if (!order?.comments.isNullOrEmpty()) {
            comments.text = order?.comments
        } else {
            comments.visibility = View.GONE
        }

        val commentsForDriver: TextView = binding.orderDetails.commentsForDriver
        if (!order?.commentToDriver.isNullOrEmpty()) {
            commentsForDriver.text = order?.commentToDriver
        } else {
            commentsForDriver.visibility = View.GONE
        }

        val additionalServices: TextView = binding.orderDetails.additionalServices
        // Service names are joined with a trailing space each. The view is hidden only when no
        // names were appended.
        var services = ""
        order?.services?.forEach { service ->
            services += "${service.name} "
        }
        additionalServices.text = services
        if (services.isEmpty()) {
            additionalServices.visibility = View.GONE
        }

        // Бонусный заказ
        val bonusOrderText: TextView = binding.orderDetails.bonusOrderText
        // The text appears only for bonus orders whose settings supply a non-empty bonus text.
        // Every other case hides the view.
        if (order?.isBonusOrder == true) {
            if (GlobalData.driverSettings?.bonusOrderText != null) {
                if (!GlobalData.driverSettings?.bonusOrderText.isNullOrEmpty()) {
                    bonusOrderText.text = GlobalData.driverSettings?.bonusOrderText
                } else {
                    bonusOrderText.visibility = View.GONE
                }
            } else {
                bonusOrderText.visibility = View.GONE
            }
        } else {
            bonusOrderText.visibility = View.GONE
        }

        // Данные клиента
        val clientData: TextView = binding.orderDetails.clientData
        // An empty number or "0" counts as no client.
        if (order?.clientNum != null && order?.clientNum != "" && order?.clientNum != "0") {
            // Unlike the other flags, missing driver settings here mean the client is shown.
            if (GlobalData.driverSettings == null || GlobalData.driverSettings!!.showClient) {
                clientData.text = order?.clientNum
                // A non-zero rank is appended directly, for example "12345(4.5)".
                if (order?.clientRank != null && order?.clientRank != 0.0) {
                    clientData.append("(" + order?.clientRank + ")")
                }
            } else {
                clientData.visibility = View.GONE
            }
        } else {
            clientData.visibility = View.GONE
        }

        // Отображаем время заказа для заказов по расписанию
        val orderTime: TextView = binding.orderDetails.orderTime
        // orderDt is shown as stored, with no reformatting.
        if (order?.isAdvanceOrder == true) {
            orderTime.text = order?.orderDt
        } else {
            orderTime.visibility = View.GONE
        }

        // Отображаем название района подачи
        val sectorName: TextView = binding.orderDetails.sectorName
        if (!order?.addresses?.first()?.sector.isNullOrEmpty()) {
            sectorName.text = order?.addresses?.first()?.sector
        } else {
            sectorName.visibility = View.GONE
        }

        // Отображаем расстояние до заказа
        val distanceToOrder: TextView = binding.orderDetails.distanceToOrder
        // Same null handling as the route distance: a null order shows "0.0".
        if (order?.distanceToOrder != 0.0) {
            distanceToOrder.text = distanceToOrder.context.getString(R.string.concatKilometers, String.format(locale, "%.1f", order?.distanceToOrder ?: 0.0))
        } else {
            distanceToOrder.visibility = View.GONE
        }

        // Коэффициент
        val coefficient: TextView = binding.orderDetails.coefficient
        // Only surcharging coefficients are shown. A value of 1.25 appears as "1.25", while 1.0 or
        // null hides the view.
        if ((order?.totalCoefficient ?: 1.0) > 1.0) {
            coefficient.text = coefficient.context.getString(R.string.concatCoefficient, String.format(locale, "%.2f", order?.totalCoefficient))
        } else {
            coefficient.visibility = View.GONE
        }

        // Доплата
        val additionalPrice: TextView = binding.orderDetails.additionalPrice
        // Rounded to whole units: an extra price of 49.6 is shown as 50.
        if ((order?.totalAdditionalPrice ?: 0.0) > 0.0) {
            additionalPrice.text = additionalPrice.context.getString(R.string.concatAdditionalPrice, String.format(locale, "%.0f", order?.totalAdditionalPrice), GlobalData.driverSettings?.currency)
        } else {
            additionalPrice.visibility = View.GONE
        }

        // Стоимость заказа
        val price: TextView = binding.orderDetails.orderPrice
        if ((order?.calculatedPrice ?: 0.0) > 0.0) {
            val settings = GlobalData.driverSettings
            if (settings != null && settings.showPriceWithSurchargeAndDiscount) {
                // With the setting on, the shown price is calculatedPrice plus
                // clientAdditionalPrice plus discountFixed, for example 150 + 20 + 10 = 180. A
                // missing part counts as 0.
                val priceWithSurcharge = order?.calculatedPrice?.let { it + (order?.clientAdditionalPrice ?: 0.0) + (order?.discountFixed ?: 0.0) }
                price.text = price.context.getString(R.string.concatCurrency, String.format(locale, "%.0f", priceWithSurcharge), GlobalData.driverSettings?.currency)
            } else {
                price.text = price.context.getString(R.string.concatCurrency, String.format(locale, "%.0f", order?.calculatedPrice), GlobalData.driverSettings?.currency)
            }
        } else {
            price.visibility = View.GONE
        }

        // Коммиссия
        val commission: TextView = binding.orderDetails.commission
        // The commission is shown only when it is non-zero and the settings explicitly allow it.
        if (order?.commission != null && order?.commission != 0.0) {
            if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.showCommission) {
                commission.text = commission.context.getString(R.string.concatCurrency, String.format(locale, "%.0f", order?.commission), GlobalData.driverSettings?.currency)
            } else {
                commission.visibility = View.GONE
            }
        } else {
            commission.visibility = View.GONE
        }

        // Скидка
        val discount: TextView = binding.orderDetails.discount
        if (order?.discountFixed != null && order?.discountFixed != 0.0) {
            discount.text = discount.context.getString(R.string.concatCurrency, String.format(locale, "%.0f", order?.discountFixed), GlobalData.driverSettings?.currency)
        } else {
            discount.visibility = View.GONE
        }

        // Доплата пассажира
        val clientPriceAdd: TextView = binding.orderDetails.clientPriceAdd
        // A null order passes the check, and the fallback shows "0".
        if (order?.clientAdditionalPrice != 0.0) {
            clientPriceAdd.text = clientPriceAdd.context.getString(R.string.concatCurrency, String.format(locale, "%.0f", (order?.clientAdditionalPrice ?: 0.0)), GlobalData.driverSettings?.currency)
        } else {
            clientPriceAdd.visibility = View.GONE
        }

        val negativeButton: Button = binding.negativeButton
        // Clearing the transformation method shows the label as written, without the button's
        // default capitalization.
        negativeButton.transformationMethod = null
        negativeButton.setOnClickListener {
            // Declining only leaves the screen; nothing is sent.
            activity?.supportFragmentManager?.popBackStack()
        }

        val positiveButton: Button = binding.positiveButton
        positiveButton.transformationMethod = null
        positiveButton.setOnClickListener {
            // The reserve request runs asynchronously. A response whose success is non-null plays
            // the reserved sound and shows a toast, while any other response or an error plays the
            // "freeOrderTaken" sound.
            order?.let { order ->
                Requests.reserveOrder.observable(order.id).subscribe({ result ->
                    val response = result.response
                    if (response?.success != null) {
                        EventBus.getDefault().post(PlaySound("orderReserved", null))
                        (positiveButton.context as MainActivity).showCustomToast(positiveButton.context.getString(R.string.orderReservedSuccessfully))
                    } else {
                        EventBus.getDefault().post(PlaySound("freeOrderTaken", null))
                    }
                }, {
                    EventBus.getDefault().post(PlaySound("freeOrderTaken", null))
                })
            }
            // The delete event is posted and the screen is closed at once, without waiting for the
            // reserve response. The response callbacks therefore run after this fragment is gone,
            // using the button's context, which must be a MainActivity.
            EventBus.getDefault().post(order?.let { DeleteAdvanceOrderEvent(it) })
            activity?.supportFragmentManager?.popBackStack()
        }


        // If no map fragment is found under that id, the map never loads and no route is
        // requested.
        val googleMapFragment = childFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment?
        googleMapFragment?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {

        this.map = googleMap
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isMapToolbarEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isRotateGesturesEnabled = true
        map.uiSettings.isZoomGesturesEnabled = true

        // Same non-empty requirement on addresses as in onViewCreated.
        val firstAddress = order?.addresses?.first()
        val firstLat = firstAddress?.lat
        val firstLon = firstAddress?.lon

        // Null when no location is known yet. In that case neither the driver marker nor the route
        // is added.
        val lastLocation = LocationService.lastDriverLocation
        val driverLatitude = lastLocation?.latitude
        val driverLongitude = lastLocation?.longitude

        // Заказ
        firstLat?.let { lat ->
            firstLon?.let { lon ->
                val position = LatLng(lat, lon)
                // The marker title omits the sector regardless of settings.
                val addressString = AddressFormatter.getFormattedAddress(firstAddress?.city, firstAddress?.obj, firstAddress?.street, firstAddress?.house, null)
                map.addMarker(MarkerOptions().position(position).title(addressString))
            }
        }

        // Водитель
        driverLatitude?.let { latitude ->
            driverLongitude?.let { longitude ->
                val position = LatLng(latitude, longitude)
                val markerHelper = MarkerHelper()
                val icon = BitmapDescriptorFactory.fromBitmap(markerHelper.getBitmapFromResource(resources, R.drawable.map_my_car))
                map.addMarker(MarkerOptions().icon(icon).position(position))
            }
        }

        // A route needs both ends. Without either the pickup coordinates or the driver's position,
        // only the available markers are shown.
        if (firstLat != null && firstLon != null && driverLatitude != null && driverLongitude != null) {
            val routeToOrderPresenter = RouteToOrderPresenter(this@AdvanceOrderDetailsFragment)
            routeToOrderPresenter.send(driverLatitude, driverLongitude, firstLat, firstLon)
        }
    }

    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        var polyline: Polyline
        val decodedPath: MutableList<LatLng>?
        val boundsRoute: LatLngBounds?

        // Расстояние, округлённое до сотых
        var d = event.response?.distance ?: 0.0
        // Rounds to hundredths for the label: 3.456 becomes 345.6, then rint gives 346.0, and
        // dividing gives 3.46.
        d = Math.rint(d * 100.0) / 100.0
        if (event.response?.polyline != null) {
            // The response carries the route as an encoded polyline string, which is expanded here
            // into points.
            decodedPath = PolyUtil.decode(event.response?.polyline)
            // The bounds cover every route point. They are used both to place the distance label
            // at their centre and to fit the camera.
            val builder = LatLngBounds.builder()
            for (loc in decodedPath) {
                builder.include(loc)
            }
            boundsRoute = builder.build()

            polyline = this.map.addPolyline(PolylineOptions().clickable(true).addAll(decodedPath))
            // The tag stores the unrounded distance as text, while the label uses the rounded
            // value.
            polyline.tag = event.response?.distance.toString()

            polyline.endCap = RoundCap()
            polyline.width = 12f
            polyline.jointType = JointType.ROUND

            val markerHelper = MarkerHelper()
            val markerOptions =
                markerHelper.getMarkerText(requireContext(), getString(R.string.concatKilometers, d.toString()), 20f, boundsRoute.center)
            this.map.addMarker(markerOptions)

            // Moves the camera without animation so the whole route fits, with 10 pixels of
            // padding.
            this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsRoute, 10))
        }
    }

    /**
     * On failure nothing is drawn; the markers placed in onMapReady stay on the map.
     */
    override fun onRouteToOrderFailed() {

    }
}
