/*
 * A taximeter screen that shows tariffs, running distance, time and price, and picks which control
 * buttons are visible from the trip flags held in GlobalData (isTaximeterStarted,
 * isTaximeterPaused, isTaximeterStaying). The fragment registers on EventBus when its view is
 * created and unregisters when the view is destroyed. In between, it handles trip-start,
 * meter-update, stay, car-type, result and status events on the main thread. Start and finish go
 * through dialogs. A TripStartedEvent with order id 0 is turned into a StartTaximeter event, and
 * that handler sets up the running layout one second later. On creation a presenter checks the
 * ride state and answers through the FreeRideCheckView callbacks, which can resume a trip or
 * disable the start button.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentTaximeterBinding
import sylatro.ua.fasttaxidriver.events.CarTypeChanged
import sylatro.ua.fasttaxidriver.events.TripStartedEvent
import sylatro.ua.fasttaxidriver.events.notifications.UpdateStatusEvent
import sylatro.ua.fasttaxidriver.events.taximeter.ShowTaximeterResult
import sylatro.ua.fasttaxidriver.events.taximeter.StartTaximeter
import sylatro.ua.fasttaxidriver.events.taximeter.TaximeterStayChanged
import sylatro.ua.fasttaxidriver.events.taximeter.UpdateTaximeter
import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.network.response.FreeRideCheckResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FreeRideCheckPresenter
import sylatro.ua.fasttaxidriver.ui.dialogs.FinishFreeRideDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.SelectTaximeterPriceDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.StartFreeRideDialog
import sylatro.ua.fasttaxidriver.view.FreeRideCheckView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaximeterFragment : BaseFragment(), FreeRideCheckView {

    /**
     * Set only between onCreateView and onDestroyView; binding throws if read outside that window,
     * which is why setTariff and onCheckSuccess test _binding first.
     */
    private var _binding: FragmentTaximeterBinding? = null
    private val binding get() = _binding!!

    /**
     * Last distance, stay time and price copied from UpdateTaximeter; reset to zero each time the
     * view is created.
     */
    private var totalDistance: Double = 0.0
    private var totalStayTime: Int = 0
    private var totalPrice: Double = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTaximeterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated so each view lifetime registers exactly
        // once; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only after inflation so every subscriber below can touch binding.
        EventBus.getDefault().register(this)

        // Only an explicit false hides the fares; null settings or a null flag keep them shown.
        if (GlobalData.driverSettings?.showTariffInTaximeter == false) {
            binding.faresContainer.visibility = View.GONE
        }

        binding.pricesSpinner.setOnClickListener { carType() }

        // Clearing the transformation method stops the button from rewriting its text, such as
        // forcing capitals.
        binding.more.setTransformationMethod(null)
        binding.more.setOnClickListener { more() }

        binding.startButton.setTransformationMethod(null)
        binding.startButton.setOnClickListener {
            StartFreeRideDialog(requireContext()).showDialog()
        }

        binding.stayTimeButton.setTransformationMethod(null)
        binding.stayTimeButton.setOnClickListener { stayTaximeter() }

        binding.continueButton.setTransformationMethod(null)
        binding.continueButton.setOnClickListener { continueTaximeter() }

        binding.stopButton.setTransformationMethod(null)
        binding.stopButton.setOnClickListener { pauseTaximeter() }

        binding.finishButton.setTransformationMethod(null)
        binding.finishButton.setOnClickListener {
            FinishFreeRideDialog(requireContext()).showDialog()
        }

        binding.taximeter.typeface = Fonts.digitalNumber
        binding.startMoney.typeface = Fonts.digitalNumber
        binding.pricePerKm.typeface = Fonts.digitalNumber
        binding.pricePerMinute.typeface = Fonts.digitalNumber

        // The totals start at zero before any UpdateTaximeter arrives for this view.
        totalDistance = 0.0
        totalStayTime = 0
        totalPrice = 0.0

        binding.taximeter.text = TaximeterUtil.getPriceSpannable("0.00", 2.2f)

        // The trip flags outlive the view in GlobalData, so a recreated screen rebuilds its
        // buttons from them here.
        restoreButtonsStates()

        // The check result comes back through onCheckSuccess or onCheckFailed.
        val freeRideCheckPresenter = FreeRideCheckPresenter(this)
        freeRideCheckPresenter.check()
    }

    /**
     * Maps the flags to a layout: not started shows only start; started and paused, or started and
     * staying, shows continue and finish; running shows stop, plus the stay button for manual
     * stay. Paused is tested before staying.
     */
    private fun restoreButtonsStates() {
        // When no trip is running, a tariff already chosen stays, and the first price entry
        // becomes the current car type only when none is chosen. A null or empty price list
        // leaves the spinner and the tariff labels untouched.
        if (!GlobalData.isTaximeterStarted) {
            binding.startButton.visibility = View.VISIBLE
            binding.stayTimeButton.visibility = View.GONE
            binding.continueButton.visibility = View.GONE
            binding.stopButton.visibility = View.GONE
            binding.finishButton.visibility = View.GONE
            if ((GlobalData.prices?.size ?: 0) > 0) {
                GlobalData.currentCarType = GlobalData.currentCarType ?: GlobalData.prices?.get(0)
                binding.pricesSpinner.text = GlobalData.currentCarType?.name
                setTariff(
                    GlobalData.currentCarType?.priceMinIn ?: 0.0,
                    GlobalData.currentCarType?.pricePerKmIn ?: 0.0,
                    GlobalData.currentCarType?.pricePerMinute ?: 0.0
                )
            }
        } else {
            binding.startButton.visibility = View.GONE
            binding.pricesSpinner.text = GlobalData.taximeter?.name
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
                // The manual stay button appears only with a taximeter whose autoStayTime is
                // exactly false; a null taximeter or null flag hides it.
                if (GlobalData.taximeter != null && GlobalData.taximeter?.autoStayTime == false) {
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

    /**
     * The tariff dialog is blocked while a trip runs, or when settings exist and forbid price
     * changes; with null settings it opens.
     */
    private fun carType() {
        if (GlobalData.isTaximeterStarted) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.errorFaresChangeDuringTrip),
                false,
                null
            )
            return
        }
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangePriceDuringBoarding) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false,
                null
            )
            return
        }
        SelectTaximeterPriceDialog(requireContext()).showDialog()
    }

    /**
     * Uses the same two guards as carType, then swaps the services screen into the container and
     * adds it to the back stack.
     */
    private fun more() {
        if (GlobalData.isTaximeterStarted) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.errorFaresChangeDuringTrip),
                false,
                null
            )
            return
        }
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowedChangePriceDuringBoarding) {
            showBaseAlert(
                getString(R.string.error),
                getString(R.string.functionDisabledByAdministrator),
                false,
                null
            )
            return
        }
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.container,
                TaximeterServicesFragment.newInstance()
            )
            ?.addToBackStack(TaximeterServicesFragment.newInstance().javaClass.name)
            ?.commit()
    }

    /**
     * A repeat tap while paused does nothing. Otherwise it shows the same layout as the paused
     * branch of restoreButtonsStates.
     */
    private fun pauseTaximeter() {
        if (!GlobalData.isTaximeterPaused) {
            GlobalData.isTaximeterPaused = true
            binding.stopButton.visibility = View.GONE
            binding.stayTimeButton.visibility = View.GONE
            binding.continueButton.visibility = View.VISIBLE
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
     * Clears both pause and stay, then shows the running layout, matching the last branch of
     * restoreButtonsStates.
     */
    private fun continueTaximeter() {
        if (GlobalData.isTaximeterPaused) {
            GlobalData.isTaximeterPaused = false
        }
        if (GlobalData.isTaximeterStaying) {
            GlobalData.isTaximeterStaying = false
        }

        binding.startButton.visibility = View.GONE
        if (GlobalData.taximeter != null && GlobalData.taximeter?.autoStayTime == false) {
            binding.stayTimeButton.visibility = View.VISIBLE
        } else {
            binding.stayTimeButton.visibility = View.GONE
        }
        binding.continueButton.visibility = View.GONE
        binding.stopButton.visibility = View.VISIBLE
        binding.finishButton.visibility = View.GONE
    }

    /**
     * Branches on the response error text. "close boarding" clears the extra wait time and posts
     * TripStartedEvent(0), which startTaximeter here turns into StartTaximeter. "status error"
     * greys out start until updateStatus sees status 3 or a trip result arrives.
     */
    override fun onCheckSuccess(event: FreeRideCheckResponseEvent) {
        stopLoading()
        if (event.response?.error == "close boarding") {
            GlobalData.additionalWaitTime = 0
            EventBus.getDefault().post(TripStartedEvent(0))
        } else if (event.response?.error == "status error") {
            // The answer can arrive after the view is gone, so the button is left alone then.
            if (_binding == null) return
            binding.startButton.isEnabled = false
            binding.startButton.setBackgroundResource(R.drawable.button_grey)
        }
    }

    /**
     * Assumes the host is MainActivity; loading is stopped first, as in onCheckSuccess.
     */
    override fun onCheckFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }

    /**
     * Silently skips when the fragment is detached, hidden or has no view, so callers may pass
     * values at any time; the callers here pass 0.0 for a missing price.
     */
    private fun setTariff(priceMin: Double, pricePerKm: Double, pricePerMin: Double) {
        if (!isAdded || isHidden || _binding == null) {
            return
        }
        binding.startMoney.text = TaximeterUtil.getTariffElementSpannable(priceMin)
        binding.pricePerKm.text = TaximeterUtil.getTariffElementSpannable(pricePerKm)
        binding.pricePerMinute.text = TaximeterUtil.getTariffElementSpannable(pricePerMin)
    }

    /**
     * Reacts only to order id 0 while no trip is running: TripStartedEvent(0) becomes
     * StartTaximeter(null), while TripStartedEvent(5) or a second start is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startTaximeter(data: TripStartedEvent) {
        if (data.orderId != 0) {
            return
        }
        if (GlobalData.isTaximeterStarted) {
            return
        }
        EventBus.getDefault().post(StartTaximeter(null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startTaximeter(data: StartTaximeter) {
        // Runs one second later on the main looper. The tariff shown is the first price entry, not
        // the current car type.
        Handler(Looper.getMainLooper()).postDelayed({
            val price = GlobalData.prices?.firstOrNull()
            setTariff(
                price?.priceMinIn ?: 0.0,
                price?.pricePerKmIn ?: 0.0,
                price?.pricePerMinute ?: 0.0
            )
            // setTariff guards itself, but the button changes need this check because the view may
            // be hidden or gone after the delay.
            if (!isVisible || !isAdded) {
                return@postDelayed
            }
            binding.startButton.visibility = View.GONE
            if (GlobalData.taximeter != null && GlobalData.taximeter?.autoStayTime == false) {
                binding.stayTimeButton.visibility = View.VISIBLE
            } else {
                binding.stayTimeButton.visibility = View.GONE
            }
            binding.continueButton.visibility = View.GONE
            binding.stopButton.visibility = View.VISIBLE
            binding.finishButton.visibility = View.GONE
        }, 1000)
    }

    /**
     * Returns to the idle layout and re-enables the green start button. When prices exist, it
     * resets the current car type to the first entry and posts CarTypeChanged, which
     * carTypeChanged below also receives to refresh the spinner and tariff labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopTaximeter(data: ShowTaximeterResult) {
        binding.startButton.visibility = View.VISIBLE
        binding.startButton.isEnabled = true
        binding.startButton.setBackgroundResource(R.drawable.button_green)
        binding.stayTimeButton.visibility = View.GONE
        binding.continueButton.visibility = View.GONE
        binding.stopButton.visibility = View.GONE
        binding.finishButton.visibility = View.GONE
        if ((GlobalData.prices?.size ?: 0) > 0) {
            GlobalData.currentCarType = GlobalData.prices?.get(0)
            binding.taximeter.text = TaximeterUtil.getPriceSpannable("0.00", 2.2f)
            EventBus.getDefault().post(
                CarTypeChanged(
                    GlobalData.prices?.get(0)?.name,
                    GlobalData.prices?.get(0)?.priceMinIn,
                    GlobalData.prices?.get(0)?.pricePerKmIn,
                    GlobalData.prices?.get(0)?.pricePerMinute
                )
            )
        }
        // Formats with the default locale, so the decimal separator follows the device.
        binding.distanceToOrder.text = String.format("%.2f", 0.toDouble())
        binding.timer.text = TimeUtil.getTimeString(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTaximeter(data: UpdateTaximeter) {
        // Only updates with a null order id belong to this screen.
        if (data.orderId != null) {
            return
        }
        // The tariff changes only when all three prices are present; distance, time and price
        // update every time. For example, a distance of 3.456 shows as "3.46".
        if (data.priceMin != null && data.pricePerKm != null && data.pricePerMin != null) {
            setTariff(data.priceMin!!, data.pricePerKm!!, data.pricePerMin!!)
        }
        totalDistance = data.distance
        totalStayTime = data.time
        totalPrice = data.price
        binding.distanceToOrder.text = String.format("%.2f", data.distance)
        binding.timer.text = TimeUtil.getTimeString(data.time)
        binding.taximeter.text =
            TaximeterUtil.getPriceSpannable(
                TaximeterUtil.getPriceStringDuringTrip(data.price),
                2.2f
            )
    }

    /**
     * Writes the labels directly, without the attached and hidden checks that setTariff applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun carTypeChanged(data: CarTypeChanged) {
        binding.pricesSpinner.text = data.name
        binding.startMoney.text = TaximeterUtil.getTariffElementSpannable(data.priceMin)
        binding.pricePerKm.text = TaximeterUtil.getTariffElementSpannable(data.pricePerKm)
        binding.pricePerMinute.text = TaximeterUtil.getTariffElementSpannable(data.pricePerMinute)
    }

    /**
     * Reads the shared flag rather than the event, so the sender must set isTaximeterStaying
     * before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taximeterStayChanged(data: TaximeterStayChanged) {
        if (GlobalData.isTaximeterStaying) {
            stayTaximeter()
        } else {
            continueTaximeter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(updateStatus: UpdateStatusEvent) {
        // Only status 3 re-enables start; other statuses leave the button as it is.
        if (GlobalData.status?.statusId == 3) {
            binding.startButton.isEnabled = true
            binding.startButton.setBackgroundResource(R.drawable.button_green)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from GlobalData and events.
         */
        fun newInstance(): TaximeterFragment {
            return TaximeterFragment()
        }
    }
}
