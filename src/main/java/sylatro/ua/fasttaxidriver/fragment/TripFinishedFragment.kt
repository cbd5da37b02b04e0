/*
 * Shows the summary of a finished trip (price in the taximeter font, time and distance) and offers
 * trip details, a receipt and a client-balance withdrawal. newInstance packs the order data into
 * the argument bundle, and onViewCreated copies it into fields that the dialogs read later. A
 * withdrawal runs more(), then bonus(), then SetClientBalancePresenter.set, whose two callbacks
 * stop the loading indicator and turn the server reply into an alert. The fragment binding is
 * usable only between onCreateView and onDestroyView.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.AlertTripDetailsMoreBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertWithInputBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentTripFinishedBinding
import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.network.response.SetClientBalanceResponseEvent
import sylatro.ua.fasttaxidriver.presenter.SetClientBalancePresenter
import sylatro.ua.fasttaxidriver.view.SetClientBalanceView

class TripFinishedFragment : BaseFragment(), SetClientBalanceView {

    /**
     * newInstance writes the arguments with these keys and onViewCreated reads them back with the
     * same keys, so a key changed in one place must change in both.
     */
    private val ORDER_ID = "order_id"
    private val CLIENT_NUMBER = "client_number"
    private val DISTANCE = "distanceToOrder"
    private val TIME = "time"
    private val TOTAL_PRICE = "total_price"
    private val PAYMENT_TYPE = "payment_type"

    private var clientNumber: String? = null
    private var priceText: String? = null
    private var orderId: Int? = null
    private var paymentType: Int? = null

    private var _binding: FragmentTripFinishedBinding? = null
    /**
     * This throws once onDestroyView has cleared _binding, so it must only be read while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTripFinishedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clientNumber = arguments?.getString(CLIENT_NUMBER, null)
        // A missing key gives 0, and bonus() then sends no withdrawal request.
        orderId = arguments?.getInt(ORDER_ID, 0)
        priceText = arguments?.getString(TOTAL_PRICE)
        paymentType = arguments?.getInt(PAYMENT_TYPE)

        binding.close.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
            // Only an explicit false skips opening the free orders; null settings count as
            // enabled.
            if (GlobalData.appSettings?.afterCloseTaximeterOpenFreeOrders != false)
                (activity as MainActivity).openOrdersFragment()
        }
        binding.details.setOnClickListener {
            // The details screen is added on top of the content view rather than replacing it, so
            // Back returns to this summary.
            val tripDetailsFragment = TripDetailsFragment.newInstance(arguments?.getString(TOTAL_PRICE) ?: "")
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(android.R.id.content, tripDetailsFragment)
                ?.addToBackStack(tripDetailsFragment.tag)
                ?.commit()
        }
        binding.more.setOnClickListener {
            more()
        }
        binding.taximeter.typeface = Fonts.digitalNumber
        // A null price leaves the taximeter blank instead of formatting an empty amount.
        binding.taximeter.text = priceText?.let { TaximeterUtil.getPriceSpannable(it, 2.5f) }

        binding.totalTime.text = arguments?.getString(TIME)
        binding.distanceToOrder.text = getString(R.string.concatKilometers, arguments?.getString(DISTANCE))
    }

    private fun more() {
        // This local binding shadows the fragment's binding and belongs to the dialog only.
        val binding = AlertTripDetailsMoreBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let { AlertDialog.Builder(it).setView(binding.root).create() }
        // The transparent window lets the layout's own background shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.close.setOnClickListener {
            if (dialog?.isShowing == true) dialog.dismiss()
        }
        binding.receipt.setOnClickListener {
            if (dialog?.isShowing == true) dialog.dismiss()
            val receiptDetailsFragment = ReceiptFragment.newInstance(arguments?.getString(TOTAL_PRICE) ?: "")
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(android.R.id.content, receiptDetailsFragment)
                ?.addToBackStack(receiptDetailsFragment.tag)
                ?.commit()
        }
        // Withdrawal is offered only when there is a client number, the driver settings allow
        // changing client balances, and the payment type is not 3.
        binding.bonus.visibility = if (!clientNumber.isNullOrEmpty()
                && GlobalData.driverSettings?.allowedChangeClientBalance == true
                && paymentType != 3)
            View.VISIBLE
        else
            View.GONE
        binding.bonus.setOnClickListener {
            if (dialog?.isShowing == true) dialog.dismiss()
            bonus()
        }
        dialog?.show()
    }

    /**
     * Opens an input dialog prefilled with the trip price as the amount to withdraw from the
     * client.
     */
    fun bonus() {
        val binding = BaseAlertWithInputBinding.inflate(LayoutInflater.from(context))
        val dialog = activity?.let { AlertDialog.Builder(it).setView(binding.root).create() }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.alertTitle.text = getString(R.string.withdrawalClient, clientNumber)
        binding.alertMessage.setText(priceText)

        // Clearing the transformation method shows the button text as written instead of the
        // default all-caps style.
        binding.negativeButton.transformationMethod = null
        binding.negativeButton.setOnClickListener {
            if (dialog?.isShowing == true) dialog.dismiss()
        }
        binding.positiveButton.transformationMethod = null
        binding.positiveButton.text = getString(R.string.withdrawal)
        binding.positiveButton.setOnClickListener {
            val text = binding.alertMessage.text?.toString()
            // An empty field sends nothing and just closes the dialog.
            if (!text.isNullOrEmpty()) {
                try {
                    // The amount must be a whole number, so input such as "12.50" throws and ends
                    // in the generic error alert.
                    val amount = text.toInt()
                    if (orderId != 0) {
                        startLoading()

                        // A new presenter is made on each tap, and its result comes back through
                        // the two callbacks below.
                        val setClientBalancePresenter = SetClientBalancePresenter(this)
                        setClientBalancePresenter.set(orderId ?: 0, amount)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showBaseAlert(getString(R.string.error), getString(R.string.error), false)
                }
            }
            // The dialog closes in every case, whether or not a request was sent.
            if (dialog?.isShowing == true) dialog.dismiss()
        }
        dialog?.show()
    }

    /**
     * Errors are checked before success texts, and "success" must match exactly while the "left"
     * reply carries the remaining balance.
     */
    override fun onSetClientBalanceSuccess(event: SetClientBalanceResponseEvent, amount: Int) {
        stopLoading()
        val error = event.response?.error
        val success = event.response?.success
        if (error == "not found")
            showBaseAlert(getString(R.string.error), getString(R.string.changeBalanceThisClientNotAllowed), false)
        else if (error == "not allowed")
            showBaseAlert(getString(R.string.error), getString(R.string.functionDisabledByAdministrator), false)
        else if (error?.contains("max balance")==true){
            // This assumes the text starts with "max balance ", which is 12 characters, so "max
            // balance 500" leaves "500" as the limit.
            val limit = error.substring(12).trim()
            val string = String.format(getString(R.string.withdrawalLimit), limit)
            showBaseAlert(getString(R.string.error), string, false)
        }

        else if (success?.contains("left")==true) {
            // Dropping the 5-character prefix "left " turns "left 40" into "40", the balance shown
            // with the requested amount.
            val balance = success.substring(5).trim()
            showBaseAlert(getString(R.string.warning), getString(R.string.withdrawalNotEnoughMoney, amount.toString(), balance), false)
        }
        else if (success == "success")
            showBaseAlert(getString(R.string.changeBalance),
                getString(R.string.withdrawalSuccessfully, amount.toString()), false)
        else
            showBaseAlert(getString(R.string.error), getString(R.string.error), false)
    }

    /**
     * A network failure also stops the loading indicator, so the screen is not left blocked.
     */
    override fun onSetClientBalanceFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {
        fun newInstance(orderId: Int, clientNumber: String, distance: String, time: String, totalPrice: String, paymentType: Int): TripFinishedFragment {
            val tripFinishedFragment = TripFinishedFragment()
            // The 5 is only an initial capacity; the bundle grows to hold all six entries.
            val args = Bundle(5)
            args.putInt(tripFinishedFragment.ORDER_ID, orderId)
            args.putString(tripFinishedFragment.CLIENT_NUMBER, clientNumber)
            args.putString(tripFinishedFragment.DISTANCE, distance)
            args.putString(tripFinishedFragment.TIME, time)
            args.putString(tripFinishedFragment.TOTAL_PRICE, totalPrice)
            args.putInt(tripFinishedFragment.PAYMENT_TYPE, paymentType)
            tripFinishedFragment.arguments = args
            return tripFinishedFragment
        }
    }
}
