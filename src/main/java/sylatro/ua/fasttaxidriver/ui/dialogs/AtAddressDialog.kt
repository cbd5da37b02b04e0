/*
 * Asks the driver whether they are at the order's pickup address and, depending on the answer,
 * sends an at-address request, opens the start-trip dialog or just closes. Confirming shows the
 * inherited loading overlay and hands the order id to AtAddressPresenter, which answers through
 * the AtAddressView callbacks here. A success callback reads the response's error string to pick
 * an alert or a fragment swap in MainActivity, and only a response with no matching error and a
 * non-null success posts AtAddressStartedEvent. Both callbacks close the loading overlay first and
 * need the context to be a MainActivity.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.BaseAlertThreeButtonsBinding
import sylatro.ua.fasttaxidriver.events.AtAddressStartedEvent
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.TaximeterFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.AtAddressResponseEvent
import sylatro.ua.fasttaxidriver.presenter.AtAddressPresenter
import sylatro.ua.fasttaxidriver.view.AtAddressView
import org.greenrobot.eventbus.EventBus

class AtAddressDialog(private val context: Context, private val orderId: Int) : BaseDialog(context), AtAddressView {

    fun showDialog() {
        val binding = BaseAlertThreeButtonsBinding.inflate(LayoutInflater.from(context))

        val dialog = AlertDialog.Builder(context).setView(binding.root).create()

        binding.alertTitle.text = context.getString(R.string.atAddress)
        binding.alertMessage.text = context.getString(R.string.atAddressQ)

        val negativeButton = binding.negativeButton
        negativeButton.transformationMethod = null
        negativeButton.text = context.getString(R.string.no)
        negativeButton.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val positiveButton = binding.positiveButton
        positiveButton.transformationMethod = null
        positiveButton.text = context.getString(R.string.atAddress)
        positiveButton.setOnClickListener {
            startLoading()
            // A new presenter is built for each click with this dialog as its view, so the answer
            // comes back to onAtAddressSuccess or onAtAddressFailed. Dismissing the alert below
            // leaves the separate loading overlay up until one of them calls stopLoading.
            AtAddressPresenter(this).send(orderId)
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val neutralButton = binding.neutralButton
        neutralButton.transformationMethod = null
        neutralButton.text = context.getString(R.string.startTravel)
        neutralButton.setOnClickListener {
            // The trip dialog is opened for the same order id before this alert is dismissed.
            StartTripDialog(context, orderId).showDialog()
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    override fun onAtAddressSuccess(event: AtAddressResponseEvent) {
        stopLoading()
        // The error strings are checked before success, so a response that carries both an error
        // such as "distance" and a success value takes the error branch. A null response matches
        // no error and has a null success, so it ends in the failure alert.
        when {
            event.response?.error == "distance" -> showBaseAlert(context, context.getString(R.string.atAddress), context.getString(R.string.atAddressTooFar), false)
            // The back stack entry is named after the fragment class, taken from a second
            // throwaway instance.
            event.response?.error == "close boarding" -> (context as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.container, TaximeterFragment.newInstance()).addToBackStack(TaximeterFragment.newInstance().javaClass.name).commit()
            event.response?.error == "close order" -> {
                // Picks the newest current order with status 4 or 5 other than this one; if there
                // is none, no fragment is shown and the user gets no feedback.
                val findLast: Order? = GlobalData.currentOrders.findLast {
                    it.statusId in 4..5 && it.id != orderId
                }
                findLast?.let {
                    (context as MainActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.container, LastOrderFragment.newInstance(it))
                        .addToBackStack(null)
                        .commit()
                }
            }

            event.response?.error == "order not found" -> {
                // The order may be null here if this id is no longer in the current list, and it
                // is passed to LastOrderFragment as is.
                val order: Order? = GlobalData.currentOrders.findLast { it.id == orderId }
                (context as MainActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.container, LastOrderFragment.newInstance(order))
                    .addToBackStack(null)
                    .commit()
            }

            event.response?.success == null -> showBaseAlert(context, context.getString(R.string.atAddress), context.getString(R.string.atAddressFailed), false)
            else -> EventBus.getDefault().post(AtAddressStartedEvent(orderId))
        }
    }

    /**
     * The cast below needs the context to be a MainActivity and throws otherwise.
     */
    override fun onAtAddressFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }
}
