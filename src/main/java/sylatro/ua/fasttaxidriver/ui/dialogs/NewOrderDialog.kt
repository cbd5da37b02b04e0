/*
 * Builds and shows a new-order offer to the driver from an Order and the global driver settings,
 * with a countdown that counts as a refusal when it runs out. The driver can take the order, with
 * or without a chosen delivery interval, or reject it, and each choice sends a request. The view
 * goes into a system overlay window when overlays are enabled and allowed, and otherwise into a
 * non-cancelable AlertDialog. showDialog then asks the map fragment for a GoogleMap, and
 * onMapReady places the markers and requests a route, which onRouteToOrderSuccess draws.
 * closeWindow tears everything down and is called by every handler that ends the offer.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.AddressAdapter
import sylatro.ua.fasttaxidriver.adapter.IntervalsAdapter
import sylatro.ua.fasttaxidriver.databinding.AlertNewOrderBinding
import sylatro.ua.fasttaxidriver.databinding.BottomSheetOrderMapBinding
import sylatro.ua.fasttaxidriver.events.notifications.NotAcceptedOrderEvent
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.MarkerHelper
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.RouteToOrderPresenter
import sylatro.ua.fasttaxidriver.view.RouteToOrderView
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * context inflates the views and supplies resources and the WindowManager, and showDialog and
 * closeWindow cast it to MainActivity, so it must be one. order is read only through safe calls,
 * so null fields hide or blank their views. A non-null address list must not be empty, because
 * first() throws on an empty list.
 */
class NewOrderDialog(
        private val context: Context?,
        internal val order: Order?
) : OnMapReadyCallback, RouteToOrderView {

    /**
     * Non-null only while the offer is attached as an overlay through the WindowManager.
     * closeWindow uses it to decide whether a removeView is needed.
     */
    private var newOrderWindow: View? = null
    /**
     * Set only on the fallback path, when the overlay window is not used.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Kept so that closeWindow can remove the same fragment that showDialog asked for a map.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Assigned in onMapReady. The route request is sent only after this assignment, so
     * onRouteToOrderSuccess can use it.
     */
    internal lateinit var map: GoogleMap

    /**
     * Formatting with a fixed English locale keeps a dot as the decimal separator on any device,
     * so 3.5 prints as "3.5" and never "3,5".
     */
    private val locale = Locale.ENGLISH
    /**
     * Read once when the dialog is constructed, so later settings changes do not affect these
     * labels.
     */
    private val currency = GlobalData.driverSettings?.currency

    /**
     * The application context's WindowManager. It is null when context is null, and then the
     * overlay add and remove calls are skipped.
     */
    private val manager = context?.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun showDialog() {
        val binding = AlertNewOrderBinding.inflate(LayoutInflater.from(context))
        // Screen density converts dp to pixels. It falls back to 0 without a context, which gives
        // a peek height of 0.
        val f = context?.resources?.displayMetrics?.density ?: 0F
        // The map bottom sheet peeks 32 dp and starts collapsed, so with density 3.0 the peek
        // height is 96 px.
        BottomSheetBehavior.from(binding.bottomSheetBehaviorId.root).apply {
            // set the peek height
            peekHeight = (32 * f).toInt()
            // start collapsed
            state = BottomSheetBehavior.STATE_COLLAPSED
            // set callback for changes
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}
                // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.25 the collapsed
                // layout's alpha is 0.5 and the expanded layout's alpha is 0.0625, so the two
                // layouts cross-fade as the sheet is dragged.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val bottomSheetBinding = BottomSheetOrderMapBinding.bind(bottomSheet)
                    bottomSheetBinding.layoutExpanded.run {
                        val layoutParams = this.layoutParams
                        // Resized on every slide so the expanded layout tracks the current height
                        // of the order details, minus 32 pixels.
                        layoutParams.height = binding.orderDetails.root.height - 32
                        this.layoutParams = layoutParams
                    }
                    // Negative offsets, below the collapsed position, change nothing.
                    if (slideOffset > 0) {
                        bottomSheetBinding.layoutCollapsed.alpha = ((1 - (2 * slideOffset)))
                        bottomSheetBinding.layoutExpanded.alpha = ((slideOffset * slideOffset))
                        if (slideOffset > .5) {
                            bottomSheetBinding.layoutCollapsed.visibility = View.GONE
                            bottomSheetBinding.layoutExpanded.visibility = View.VISIBLE
                        }
                        // The collapsed layout comes back when the sheet is dragged below half,
                        // but only if the expanded one is visible, so small slides near the bottom
                        // do not toggle it again.
                        if ((slideOffset < .5) && bottomSheetBinding.layoutExpanded.visibility == View.VISIBLE) {
                            bottomSheetBinding.layoutCollapsed.visibility = View.VISIBLE
                            bottomSheetBinding.layoutExpanded.visibility = View.INVISIBLE
                        }
                    }
                }
            })
        }
        binding.orderDetails.taxiName.apply {
            // The taxi name shows only when showTaxi is true. A null setting hides it, like false.
            if (GlobalData.driverSettings?.showTaxi == true) {
                text = order?.taxiName
                if ((order?.taxiColor.isNullOrEmpty()).not()) {
                    // taxiColor must be a string Color.parseColor accepts, such as "#RRGGBB". Any
                    // other value throws IllegalArgumentException and leaves the default colour.
                    try {
                        setTextColor(Color.parseColor(order?.taxiColor))
                    } catch (e: IllegalArgumentException) {
                    }
                }
            } else
                visibility = View.GONE

        }
        binding.orderDetails.tariffName.apply {
            // The colour comes from standardTypeId while the text comes from carTypeName. A null
            // or unlisted id gives grey.
            when (order?.standardTypeId) {
                1 -> setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                2 -> setTextColor(ContextCompat.getColor(context, R.color.colorBlue))
                3 -> setTextColor(ContextCompat.getColor(context, R.color.colorPurple))
                4 -> setTextColor(ContextCompat.getColor(context, R.color.colorRed))
                5, 6, 7 -> setTextColor(ContextCompat.getColor(context, R.color.colorDarkBlue))
                8, 9, 10, 11 -> setTextColor(ContextCompat.getColor(context, R.color.colorGreen))
                else -> setTextColor(ContextCompat.getColor(context, R.color.colorGrey))
            }
            text = order?.carTypeName
        }
        binding.orderDetails.paymentType.apply {
            // Only ids 0 to 3 set text and colour. Any other value or null leaves the layout's
            // defaults.
            when (order?.paymentTypeId) {
                0 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorBrown))
                    text = context?.getString(R.string.cash)
                }
                1 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    text = context?.getString(R.string.creditCard)
                }
                2 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed))
                    text = context?.getString(R.string.bonus)
                }
                3 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed))
                    text = context?.getString(R.string.cashless)
                }
            }
        }
        // Entrance and apartment are wrapped in green font tags that HtmlCompat turns into
        // coloured spans. When they are empty they become "", but the joining spaces are still
        // appended.
        val porchText = if (order?.entrance.isNullOrEmpty().not())
            "<font color=\"#51ba7b\">${context?.getString(R.string.entrance, order?.entrance)}</font>"
        else ""
        val apartmentText = if (order?.apartment.isNullOrEmpty().not())
            "<font color=\"#51ba7b\">${context?.getString(R.string.apartment, order?.apartment)}</font>"
        else ""
        binding.orderDetails.addressFrom.apply {
            // The first address is treated as the pickup point. Its sector is prefixed only when
            // showSectorBeforeAddress is true.
            val address = order?.addresses?.first()
            text = HtmlCompat.fromHtml(
                    AddressFormatter.getFormattedAddress(
                            city = address?.city,
                            obj = address?.obj,
                            street = address?.street,
                            house = address?.house,
                            sector = if (GlobalData.driverSettings?.showSectorBeforeAddress == true) address?.sector else null)
                            + " " + porchText + " " + apartmentText,
                    HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // A single setting controls the destination list, the last sector and the trip distance
        // together. When it is off, the last two are hidden.
        if (GlobalData.driverSettings?.showMandatoryOrderEndPoint == true) {
            binding.orderDetails.addressList.apply {
                layoutManager = LinearLayoutManager(context)
                // drop(1) leaves the stops after pickup. If addresses is null, the adapter is null
                // and the list stays empty. Item clicks do nothing.
                adapter = order?.addresses?.drop(1)?.let { addresses ->
                    AddressAdapter(
                            addresses = addresses,
                            addSector = GlobalData.driverSettings?.showSectorBeforeAddress == true,
                            textSize = 26F,
                            callback = object : AddressAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                }
                            }
                    )
                }
            }
            binding.orderDetails.sectorNameTo.apply {
                val addresses = order?.addresses
                // The destination sector needs at least two addresses and a non-empty sector on
                // the last one. The separator is made visible only in that case.
                if (addresses != null && addresses.size > 1) {
                    if ((addresses.last().sector.isNullOrEmpty()).not()) {
                        text = addresses.last().sector
                        binding.orderDetails.sectorSeparator.visibility = View.VISIBLE
                    } else visibility = View.GONE
                } else visibility = View.GONE
            }
            binding.orderDetails.distance.apply {
                val distance = order?.calculatedDistance ?: 0.0
                // Example: 12.345 km is shown as "12.3". A zero or null distance keeps the view's
                // layout text and does not hide it.
                if (distance > 0.0) {
                    text = context.getString(R.string.concatKilometers, String.format(locale, "%.1f", distance))
                }
            }
        } else {
            binding.orderDetails.sectorNameTo.visibility = View.GONE
            binding.orderDetails.distance.visibility = View.GONE
        }
        // addressTo is always hidden, and destinations appear only through addressList.
        binding.orderDetails.addressTo.visibility = View.GONE
        binding.orderDetails.comments.apply {
            if (order?.comments.isNullOrEmpty().not()) {
                visibility = View.VISIBLE
                text = order?.comments
            } else visibility = View.GONE
        }
        binding.orderDetails.commentsForDriver.apply {
            if (order?.commentToDriver.isNullOrEmpty().not()) {
                visibility = View.VISIBLE
                text = order?.commentToDriver
            } else visibility = View.GONE
        }
        binding.orderDetails.additionalServices.apply {
            var servicesText = ""
            // Service names are joined with a trailing space, so services A and B give "A B ". The
            // view is hidden only when no names were added.
            order?.services?.forEach {
                servicesText += it.name + " "
            }
            text = servicesText
            if (servicesText.isEmpty()) visibility = View.GONE
        }
        binding.orderDetails.bonusOrderText.apply {
            // Bonus text needs a bonus order, non-empty bonusOrderText and showBonusOrderText set
            // to true.
            if (order?.isBonusOrder == true) {
                if (GlobalData.driverSettings?.bonusOrderText.isNullOrEmpty().not() && GlobalData.driverSettings?.showBonusOrderText == true) {
                    visibility = View.VISIBLE
                    text = GlobalData.driverSettings?.bonusOrderText
                } else visibility = View.GONE
            } else
                visibility = View.GONE
        }
        binding.orderDetails.clientData.apply {
            // A client number of "0" counts as absent. showClient being null still shows it,
            // because only false hides it.
            if (!order?.clientNum.isNullOrEmpty() && order?.clientNum != "0") {
                if (GlobalData.driverSettings?.showClient != false) {
                    visibility = View.VISIBLE
                    text = order?.clientNum
                    // The rank is appended right after the number, so 123 with rank 4.5 reads
                    // "123(4.5)".
                    if (order?.clientRank != null && order?.clientRank != 0.0) {
                        append("(${order?.clientRank})")
                    }
                } else visibility = View.GONE
            } else visibility = View.GONE
        }
        binding.orderDetails.orderTime.apply {
            if (order?.orderDt.isNullOrEmpty().not()) {
                visibility = View.VISIBLE
                // Advance orders wrap the time in the concatAdvancedOrder string. Others show
                // orderDt as is.
                text = if (order?.isAdvanceOrder == true) context.getString(R.string.concatAdvancedOrder, order?.orderDt) else order?.orderDt
                setTextColor(ContextCompat.getColor(context, R.color.colorDarkRed))
            } else
                visibility = View.GONE
        }
        binding.orderDetails.sectorName.apply {
            // This is the sector of the pickup address, the same first entry used for addressFrom.
            val sector = order?.addresses?.first()
            if (sector?.sector.isNullOrEmpty().not()) {
                visibility = View.VISIBLE
                text = order?.addresses?.first()?.sector
            } else
                visibility = View.GONE
        }
        binding.orderDetails.distanceToOrder.apply {
            // The view is hidden only for exactly 0.0. A null distance is not equal to 0.0, so it
            // is formatted as 0.0 through the elvis fallback.
            if (order?.distanceToOrder != 0.0) {
                val distance = order?.distanceToOrder ?: 0.0
                text = context?.getString(R.string.concatKilometers, String.format(locale, "%.1f", distance))
            } else
                visibility = View.GONE
        }
        binding.orderDetails.coefficient.apply {
            // A null coefficient counts as 1.0 and is hidden. Example: 1.25 shows as "1.25".
            val coefficient = order?.totalCoefficient ?: 1.0
            if (coefficient > 1.0) {
                visibility = View.VISIBLE
                text = context?.getString(R.string.concatCoefficient, String.format(locale, "%.2f", order?.totalCoefficient))
            } else
                visibility = View.GONE
        }
        binding.orderDetails.additionalPrice.apply {
            if ((order?.totalAdditionalPrice ?: 0.0) > 0.0) {
                visibility = View.VISIBLE
                // "%.0f" rounds to a whole amount, so 49.6 shows as "50".
                text = context?.getString(R.string.concatAdditionalPrice, String.format(locale, "%.0f", order?.totalAdditionalPrice), currency)
            } else
                visibility = View.GONE
        }
        binding.orderDetails.orderPrice.apply {
            val price = order?.calculatedPrice ?: 0.0
            if (price > 0.0) {
                visibility = View.VISIBLE
                // With the setting on, the shown price is calculatedPrice + clientAdditionalPrice
                // + discountFixed, with nulls as 0, so 200 + 20 + 30 shows "250". Visibility still
                // depends only on calculatedPrice being positive.
                text = if (GlobalData.driverSettings?.showPriceWithSurchargeAndDiscount == true)
                    context.getString(R.string.concatCurrency, String.format(locale, "%.0f", (order?.calculatedPrice
                            ?: 0.0) + (order?.clientAdditionalPrice
                            ?: 0.0) + (order?.discountFixed ?: 0.0)), GlobalData.driverSettings?.currency)
                else
                    context.getString(R.string.concatCurrency, String.format(locale, "%.0f", order?.calculatedPrice), GlobalData.driverSettings?.currency)

            } else
                visibility = View.GONE
        }
        binding.orderDetails.commission.apply {
            val commission = order?.commission
            // Commission shows only when it is non-null, non-zero and showCommission is true.
            if (commission != null && commission != 0.0) {
                if (GlobalData.driverSettings?.showCommission == true) {
                    visibility = View.VISIBLE
                    text = context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", commission), currency)
                } else
                    visibility = View.GONE
            } else
                visibility = View.GONE

        }
        binding.orderDetails.discount.apply {
            val discount = order?.discountFixed
            when {
                (discount != null && discount != 0.0) -> {
                    (order?.isBonusOrder == true && GlobalData.driverSettings?.showBonusOrderText == true).also { isBonusOrderWithSettings ->
                        if (order?.isBonusOrder != true || isBonusOrderWithSettings) {
                            visibility = View.VISIBLE
                            text = context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", discount), currency)
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
                else -> visibility = View.GONE
            }
        }
        binding.orderDetails.clientPriceAdd.apply {
            val clientAdd = order?.clientAdditionalPrice
            if (clientAdd != null && clientAdd != 0.0) {
                visibility = View.VISIBLE
                text = context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", clientAdd), currency)
            } else
                visibility = View.GONE
        }

        // The interval is in seconds. Null gives 1 second. The timer ticks once per second.
        val interval = order?.interval?.toLong() ?: 1
        val timer = object : CountDownTimer(interval * 1000, 1000) {
            override fun onTick(timeout: Long) {
                // This is the remaining time as a percentage, with integer division. For interval
                // 15 and 9500 ms left, 9500/1000 = 9, and 9*100/15 = 60.
                val progress = ((timeout / 1000) * 100 / interval).toInt()
                binding.progress.progress = progress
            }

            // Expiry is treated as not accepting the order: the event is posted and the offer
            // closes.
            override fun onFinish() {
                EventBus.getDefault().post(NotAcceptedOrderEvent())
                closeWindow()
            }
        }.start()
        // The body is hidden only when the setting is explicitly false.
        if (GlobalData.driverSettings?.showOrderText == false) binding.orderDetails.body.visibility = View.GONE

        // The plain take/reject pair is used when calculateDeliveryTime is true or null, when the
        // order has a time, or when there are no mandatory intervals. Otherwise the driver picks
        // an interval.
        if (GlobalData.driverSettings?.calculateDeliveryTime != false
                || order?.orderDt != null || GlobalData.mandatoryIntervals.isEmpty()) {
            binding.scrollView.visibility = View.GONE
            binding.positiveButton.visibility = View.GONE
            binding.buttonsContainer.visibility = View.GONE
            binding.negativeButton2.visibility = View.VISIBLE
            binding.positiveButton2.visibility = View.VISIBLE
        } else {
            // Holds the interval value picked, not its position. It starts at 0, which is also
            // what positiveButton2 sends.
            var selectedInterval = 0
            val mandatoryIntervals = GlobalData.mandatoryIntervals
            binding.scrollView.visibility = View.VISIBLE
            binding.positiveButton2.visibility = View.GONE
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.intervals.layoutManager = layoutManager
            binding.intervals.adapter = IntervalsAdapter(mandatoryIntervals, object : IntervalsAdapter.OnClickIntervalListener {
                override fun onIntervalClick(position: Int) {
                    // A negative position keeps the previous selection.
                    if (position >= 0) selectedInterval = mandatoryIntervals[position].interval

                    // In confirmation mode a click only enables the green confirm button and
                    // redraws every interval item. Without confirmation it takes the order at once
                    // with the chosen interval.
                    if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.selectIntervalsWithConfirmation) {
                        binding.positiveButton.apply {
                            visibility = View.VISIBLE
                            isEnabled = true
                            setBackgroundResource(R.drawable.button_green)
                        }
                        binding.intervals.adapter?.notifyItemRangeChanged(0, mandatoryIntervals.size)
                    } else {
                        // The timer is cancelled first so that onFinish cannot post a refusal
                        // after the order has been taken.
                        timer.cancel()
                        order?.id?.also { id ->
                            Requests.takeOrder.observable(id, selectedInterval)
                                    .subscribe({}, {
                                        EventBus.getDefault().post(NotAcceptedOrderEvent())
                                    })
                        }
                        closeWindow()
                    }
                }
            })

            // The confirm button starts disabled and grey until an interval click enables it.
            binding.positiveButton.apply {
                // Clearing the transformation method shows the button text as written, without an
                // all-caps transform.
                transformationMethod = null
                isEnabled = false
                if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.selectIntervalsWithConfirmation) {
                    visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.button_grey)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        timer.cancel()
                        order?.id?.also { id ->
                            Requests.takeOrder.observable(id, selectedInterval)
                                    .subscribe({}, {
                                        EventBus.getDefault().post(NotAcceptedOrderEvent())
                                    })
                        }
                        closeWindow()
                    }
                } else visibility = View.GONE
            }
            // In confirmation mode buttonsContainer is shown instead of negativeButton2. Otherwise
            // only negativeButton2 remains for rejecting.
            if (GlobalData.driverSettings != null && GlobalData.driverSettings!!.selectIntervalsWithConfirmation) {
                binding.negativeButton2.visibility = View.GONE
                binding.buttonsContainer.visibility = View.VISIBLE
            } else {
                binding.buttonsContainer.visibility = View.GONE
                binding.negativeButton2.visibility = View.VISIBLE
            }
        }

        // The simple accept path takes the order with interval 0.
        binding.positiveButton2.apply {
            transformationMethod = null
            setOnClickListener {
                timer.cancel()
                order?.id?.also { id ->
                    Requests.takeOrder.observable(id, 0)
                            .subscribe({}, {
                                EventBus.getDefault().post(NotAcceptedOrderEvent())
                            })
                }
                closeWindow()
            }
        }
        // Both reject buttons send the same request. A failed reject also posts
        // NotAcceptedOrderEvent.
        binding.negativeButton.apply {
            transformationMethod = null
            setOnClickListener {
                timer.cancel()
                order?.id?.also { id ->
                    Requests.rejectOrder.observable(id)
                            .subscribe({}, {
                                EventBus.getDefault().post(NotAcceptedOrderEvent())
                            })
                }
                closeWindow()
            }
        }
        binding.negativeButton2.apply {
            transformationMethod = null
            setOnClickListener {
                timer.cancel()
                order?.id?.also { id ->
                    Requests.rejectOrder.observable(id)
                            .subscribe({}, {
                                EventBus.getDefault().post(NotAcceptedOrderEvent())
                            })
                }
                closeWindow()
            }
        }
        // The overlay is used only when enabledOverlaying is true and the app may draw overlays,
        // which always holds below API 26 and needs Settings.canDrawOverlays from API 26 on.
        if ((GlobalData.appSettings?.enabledOverlaying == true)
                && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context))
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            // From API 26, TYPE_APPLICATION_OVERLAY is used. Older versions use TYPE_PHONE.
            val alertFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context))
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_PHONE
            // A full-width, wrap-height translucent window with no flags, anchored to the bottom
            // centre.
            val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, alertFlag, 0, PixelFormat.TRANSLUCENT)
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            newOrderWindow = binding.root
            manager?.addView(
                    newOrderWindow,
                    params)
        } else {
            // The fallback dialog cannot be cancelled by back or outside touches, so only the
            // buttons or the timer end it. A null context throws here.
            alertDialog = AlertDialog.Builder(context!!)
                    .setCancelable(false)
                    .setView(binding.root).create()
                    .apply {
                        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
            alertDialog?.show()
        }
        // The map fragment is looked up in MainActivity. getMapAsync calls onMapReady later, after
        // the view has been shown.
        val fragment = (context as MainActivity).supportFragmentManager.findFragmentById(R.id.googleMap) as SupportMapFragment?
        mapFragment = fragment
        fragment?.getMapAsync(this)
    }

    /**
     * Each step is guarded. Fragment removal allows state loss so it works after the activity has
     * saved its state. The overlay field is cleared so a second call skips removeView. The dialog
     * is dismissed only while it is showing.
     */
    internal fun closeWindow() {
        mapFragment?.also {
            (context as MainActivity).supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        if (newOrderWindow != null) {
            manager?.removeView(newOrderWindow)
            newOrderWindow = null
        }
        if (alertDialog?.isShowing == true) alertDialog?.dismiss()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Zoom, toolbar, my-location button, rotate and zoom gestures are all enabled.
        map.uiSettings.run {
            isZoomControlsEnabled = true
            isMapToolbarEnabled = true
            isMyLocationButtonEnabled = true
            isRotateGesturesEnabled = true
            isZoomGesturesEnabled = true
        }
        val clientLatitude = order?.addresses?.first()?.lat
        val clientLongitude = order?.addresses?.first()?.lon
        // The driver position comes from LocationService.lastDriverLocation. When it is null,
        // there is no driver marker and no route request.
        val driverLatitude = LocationService.lastDriverLocation?.latitude
        val driverLongitude = LocationService.lastDriverLocation?.longitude

        if (clientLatitude != null && clientLongitude != null) {
            val address = order?.addresses?.first()
            // The client marker is titled with the pickup address without its sector.
            map.addMarker(MarkerOptions().position(LatLng(
                    clientLatitude,
                    clientLongitude)).title(AddressFormatter.getFormattedAddress(
                    city = address?.city,
                    obj = address?.obj,
                    street = address?.street,
                    house = address?.house,
                    sector = null)))
        }
        if (driverLatitude != null && driverLongitude != null) {
            val driverLatLong = LatLng(driverLatitude, driverLongitude)
            // Without a context there is no bitmap, so the icon is null and the Maps SDK uses its
            // default marker.
            val bitmapdraw = context?.resources?.let {
                MarkerHelper().getBitmapFromResource(it, R.drawable.map_my_car)
            }
            val driverMarker = bitmapdraw?.let { BitmapDescriptorFactory.fromBitmap(it) }
            map.addMarker(MarkerOptions().icon(driverMarker).position(driverLatLong))
        }
        // The route is requested only when both endpoints are known. The presenter answers through
        // onRouteToOrderSuccess or onRouteToOrderFailed.
        if (clientLatitude != null && clientLongitude != null && driverLatitude != null && driverLongitude != null)
            RouteToOrderPresenter(this).send(driverLatitude, driverLongitude, clientLatitude, clientLongitude)
    }

    /**
     * Decodes the encoded route polyline, draws it, puts a distance label at the centre of the
     * route's bounds and moves the camera to fit those bounds.
     */
    override fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent) {
        val encodedString = event.response?.polyline
        // distance rounded to two decimals
        val distance = Math.rint((event.response?.distance ?: 0.0) * 100) / 100
        var bounds: LatLngBounds
        // A null polyline leaves the map as is, with markers only and no camera move.
        if (encodedString != null) {
            val latLngList = PolyUtil.decode(encodedString)
            val boundsBuilder = LatLngBounds.builder()
            // The bounds include every route point. An empty decoded list makes build() throw
            // IllegalStateException.
            for (latLng in latLngList) boundsBuilder.include(latLng)
            bounds = boundsBuilder.build()
            val polyline1 = map.addPolyline(PolylineOptions().clickable(true).addAll(latLngList))
            // The tag holds the unrounded distance as text, which is "null" when the distance is
            // missing.
            polyline1.tag = event.response?.distance.toString()
            polyline1.endCap = RoundCap()
            polyline1.width = 12F
            polyline1.jointType = JointType.ROUND
            context?.also { context ->
                map.addMarker(MarkerHelper().getMarkerText(
                        context,
                        context.getString(R.string.concatKilometers, distance.toString()),
                        20F,
                        bounds.center))
            }
            // The padding is in pixels around the fitted bounds.
            val padding = 10 // offset from edges of the map
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
            map.moveCamera(cu)
        }
    }

    /**
     * A failed route request leaves only the markers that onMapReady placed.
     */
    override fun onRouteToOrderFailed() {

    }
}
