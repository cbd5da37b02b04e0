/*
 * Shows a non-cancelable dialog where the driver picks a reason for cancelling the order and can
 * add a comment. Each reason tap in the adapter callback records that reason's id. The positive
 * button then sends the order id, reason id and comment through CancelOrderPresenter and closes
 * the dialog without waiting. The presenter reports back to onCancelOrderSuccess or
 * onCancelOrderFailed. Each of those stops the loading that was started before sending, then shows
 * an alert or a toast.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.CancelReasonAdapter
import sylatro.ua.fasttaxidriver.databinding.AlertCancelOrderBinding
import sylatro.ua.fasttaxidriver.model.CancelReason
import sylatro.ua.fasttaxidriver.network.response.CancelOrderResponseEvent
import sylatro.ua.fasttaxidriver.presenter.CancelOrderPresenter
import sylatro.ua.fasttaxidriver.view.CancelOrderView

class CancelOrderDialog(
    private val context: Context,
    private val orderId: Int,
    val cancelReasons: ArrayList<CancelReason>
) : BaseDialog(context), CancelOrderView {

    fun showDialog() {
        val builder = AlertDialog.Builder(context)
        val layout: AlertCancelOrderBinding =
            AlertCancelOrderBinding.inflate(LayoutInflater.from(context))
        builder.setCancelable(false)
        builder.setView(layout.root)
        // The dialog is held in a variable so the button lambdas below can check and dismiss it.
        var dialog: AlertDialog? = null
        dialog = builder.show()

        // This stays null until a reason is tapped, which keeps the positive button inert.
        var selectedReasonId: Int? = null

        // Clearing the transformation method shows the button label as written instead of in all
        // caps.
        layout.negativeButton.transformationMethod = null
        layout.negativeButton.setOnClickListener {
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        }

        layout.positiveButton.transformationMethod = null
        layout.positiveButton.setOnClickListener {
            // With no reason picked, the tap is ignored and the dialog stays open.
            selectedReasonId ?: return@setOnClickListener
            val comments = layout.comments.text.toString()
            startLoading()
            // The captured var can't be smart-cast, hence the non-null assertion after the check
            // above.
            CancelOrderPresenter(this).send(orderId, selectedReasonId!!, comments)
            // The dialog closes right after sending; the result is shown later in a separate
            // alert.
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        }

        layout.reasons.layoutManager =
            LinearLayoutManager(context)
        layout.reasons.adapter =
            CancelReasonAdapter(
                cancelReasons,
                object : CancelReasonAdapter.OnClickReasonListener {
                    override fun onRadioButtonClick(position: Int) {
                        // The position indexes the same list given to the adapter; negative
                        // positions are ignored.
                        if (position >= 0) selectedReasonId = cancelReasons[position].id
                    }
                })
    }

    override fun onCancelOrderSuccess(event: CancelOrderResponseEvent) {
        stopLoading()
        // An error text containing "wait" is checked first and wins even if a success value is
        // also present.
        if (event.response?.error?.contains("wait") == true) {
            showBaseAlert(
                context,
                context.getString(R.string.error),
                context.getString(R.string.notComeOutWait),
                false
            )
        } else {
            // Any non-null success value counts as success; a null response or a null success
            // field shows the failure alert.
            event.response?.success?.let {
                showBaseAlert(
                    context,
                    context.getString(R.string.cancelOrder),
                    context.getString(R.string.cancelOrderSuccessfully),
                    false
                )
            } ?: showBaseAlert(
                context,
                context.getString(R.string.cancelOrder),
                context.getString(R.string.cancelOrderFailed),
                false
            )
        }
    }

    override fun onCancelOrderFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }

}
