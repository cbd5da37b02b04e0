/*
 * Offers operator actions for an order in a non-cancelable dialog. It has buttons for being late,
 * cancelling, recalculating and closing, and the order's statusId decides which of them are
 * visible. Each action dismisses the dialog first and then hands off to another dialog, a
 * presenter or a fragment. Cancelling fetches cancel reasons through CancelReasonsPresenter, with
 * this class as its view. Its callbacks stop loading and then open CancelOrderDialog or show a
 * connection error toast. The recalculation and failure paths cast the context to MainActivity.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.LastOrderOperatorBinding
import sylatro.ua.fasttaxidriver.fragment.CalculateOrderFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.CancelReasonsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.CancelReasonsPresenter
import sylatro.ua.fasttaxidriver.view.CancelReasonsView

class OperatorActionsDialog(private val context: Context, private val order: Order) : BaseDialog(context), CancelReasonsView {

    fun showDialog() {
        val binding = LastOrderOperatorBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context).setCancelable(false).setView(binding.root).show()

        binding.negativeButton.transformationMethod = null
        binding.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Being late is offered only for status 3.
        binding.beLate.visibility = if (order.statusId != null && order.statusId == 3) View.VISIBLE else View.GONE
        binding.beLate.setOnClickListener {
            BeLaterDialog(binding.beLate.context, order.id).showDialog()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // && binds tighter than ||, so this is visible for status 3, 4 or 5. A null status fails
        // all three comparisons and hides the button.
        binding.cancelOrder.visibility =
                if (order.statusId != null && order.statusId == 3 ||
                        order.statusId == 4 ||
                        order.statusId == 5) View.VISIBLE else View.GONE
        binding.cancelOrder.setOnClickListener {
            // Loading starts before the request. The dialog is dismissed at once, and the result
            // arrives later through onCancelReasonsSuccess or onCancelReasonsFailed.
            startLoading()
            CancelReasonsPresenter(this).get(order.id)
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Needs status 5 and allowManualRecalculation exactly true; a null flag hides the button.
        binding.recalculateOrder.visibility =
                if (order.statusId != null && order.statusId == 5 && order.allowManualRecalculation ==  true) View.VISIBLE else View.GONE
        binding.recalculateOrder.setOnClickListener {
            // Uses the current taximeter total, or 0.0 when there is no taximeter. The fragment is
            // added on top of the container and put on the back stack, so Back returns to the
            // screen beneath it.
            val fragment = CalculateOrderFragment.newInstance(order,  GlobalData.taximeter?.totalPrice ?: 0.0)
            ((binding.recalculateOrder.context) as MainActivity)
                    .supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(fragment.javaClass.name)
                    .commit()
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun onCancelReasonsSuccess(event: CancelReasonsResponseEvent) {
        stopLoading()
        // If the response has no reasons, loading stops and no cancel dialog opens.
        event.cancelReasons?.let { it ->
            CancelOrderDialog(context, order.id, it).showDialog()
        }
    }

    override fun onCancelReasonsFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }

}
