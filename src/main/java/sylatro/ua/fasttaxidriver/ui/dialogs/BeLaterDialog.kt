/*
 * Lets the driver report being late for an order by a chosen amount and sends that value to the
 * server. The amount lives in a local counter that only the increment and decrement buttons
 * change, bounded below by 2 and above by the driver settings' maxLateInterval. Confirming shows
 * the loading overlay and passes order id and amount to BeLaterPresenter, whose answer arrives in
 * onBeLaterSuccess or onBeLaterFailed. A non-empty success value is parsed as an integer and
 * posted as OrderAddTimer.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.AlertLateOrderBinding
import sylatro.ua.fasttaxidriver.events.timer.OrderAddTimer
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.BeLaterResponseEvent
import sylatro.ua.fasttaxidriver.presenter.BeLaterPresenter
import sylatro.ua.fasttaxidriver.view.BeLaterView
import org.greenrobot.eventbus.EventBus

class BeLaterDialog(private val context: Context, private val orderId: Int) : BaseDialog(context), BeLaterView {

    fun showDialog() {
        // Starts at the minimum of 2, which the decrement button never goes below.
        var timer = 2
        val binding = AlertLateOrderBinding.inflate(LayoutInflater.from(context))

        // Built and shown at once, so the listeners below are attached to a dialog that is already
        // visible.
        val dialog = context.let {
            AlertDialog
                .Builder(it)
                .setCancelable(false)
                .setView(binding.root)
                .show()
        }

        with(binding.lateOrderTimeEt) {
            // Disabled so the value can only change through the two buttons.
            this.isEnabled = false
            this.setText(timer.toString())
        }

        binding.decrementButton.setOnClickListener {
            if (timer > 2) {
                timer -= 1
            }
            // The text is rewritten even when the value is already 2 and did not change.
            binding.lateOrderTimeEt.setText(timer.toString())
        }

        binding.incrementButton.setOnClickListener {
            // With no driver settings the limit is 0, so the value stays at 2. With
            // maxLateInterval 5, presses go 3, 4, 5 and then stop.
            if (timer < GlobalData.driverSettings?.maxLateInterval ?: 0) {
                timer += 1
                binding.lateOrderTimeEt.setText(timer.toString())
            }
        }

        val negativeButton = binding.negativeButton
        negativeButton.transformationMethod = null
        negativeButton.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val positiveButton = binding.positiveButton
        positiveButton.transformationMethod = null
        positiveButton.setOnClickListener {
            startLoading()
            // The value in effect at the moment of the click is sent.
            BeLaterPresenter(this).send(
                orderId, timer
            )
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun onBeLaterSuccess(event: BeLaterResponseEvent) {
        stopLoading()
        // The "in time" error is checked first and wins over any success value in the same
        // response.
        if (event.response?.error == "in time") {
            showBaseAlert(context, context.getString(R.string.beLater), context.getString(R.string.lateForOrderInTime), false)
        } else if (event.response?.success != null) {
            event.response?.success?.let {
                showBaseAlert(context, context.getString(R.string.beLater), context.getString(R.string.lateForOrderSuccessfully), false)
                if (it.isNotEmpty()) {
                    // toInt parses the success text, so it must hold only an integer, such as "7".
                    EventBus.getDefault().post(OrderAddTimer(it.toInt()))
                }
            }
        } else {
            // Reached for a null response as well as for one with no success value.
            showBaseAlert(context, context.getString(R.string.beLater), context.getString(R.string.lateForOrderFailed), false)
        }
    }

    override fun onBeLaterFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }
}
