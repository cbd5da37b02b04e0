/*
 * Shows a notice that an order was cancelled, building its text from two integer codes given by
 * the caller. The reason code picks a reason string, which is then placed into a second template
 * chosen by the type code, and the result goes to the inherited base alert with no extra button.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import sylatro.ua.fasttaxidriver.R

class OrderCancelledDialog(
    private val context: Context,
    private val code: Int,
    private val type: Int

) : BaseDialog(context) {

    fun showDialog() {
        // A code outside 0..3 gives an empty reason, and that empty string is still placed into
        // the template below.
        var message = when (code) {
            0 -> context.getString(R.string.canceledByClient)
            1 -> context.getString(R.string.clientFault)
            2 -> context.getString(R.string.operatorFault)
            3 -> context.getString(R.string.driverFault)
            else -> ""
        }

        // Each template gets the reason as its format argument. A type outside 0..6 leaves the
        // bare reason as the whole message, so code 2 with type 9 shows only the operator-fault
        // text.
        when (type) {
            0 -> message = context.getString(R.string.orderCanceledNothing, message)
            1 -> message = context.getString(R.string.orderCanceledReturnSectors, message)
            2 -> message = context.getString(R.string.orderCanceledReturnSectorsAndFirst, message)
            3 -> message = context.getString(R.string.orderCanceledSelectSectors, message)
            4 -> message = context.getString(R.string.orderCanceledFirst, message)
            5 -> message = context.getString(R.string.orderCanceledPriority, message)
            6 -> message = context.getString(R.string.orderCanceledReturnedWaitTime, message)
        }

        showBaseAlert(
            context,
            context.getString(R.string.orderCanceled),
            message,
            false,
            null,
            object : AlertCallBack {
                override fun clickedOk() {

                }

                override fun clickedCancel() {

                }
            }
        )
    }
}
