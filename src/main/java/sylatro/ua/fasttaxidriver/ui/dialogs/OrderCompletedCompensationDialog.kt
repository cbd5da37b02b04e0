/*
 * Tells the driver how much compensation was applied for a completed order. It picks a partial or
 * a full wording depending on whether any amount is still left, formats amounts to two decimals
 * and reads the currency from the shared driver settings.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.helper.GlobalData

class OrderCompletedCompensationDialog(private val context: Context, private val amount: Double, private val left: Double) :
    BaseDialog(context) {

    /**
     * The English locale keeps a dot as the decimal separator whatever the device language is.
     */
    private val locale = Locale.ENGLISH
    private var message = ""

    fun showDialog() {
        val title = context.getString(R.string.warning)
        // Any positive left picks the partial template, so amount 12.5 with left 3 shows "12.50"
        // and "3.00". Zero or a negative value uses the full template, which takes only the
        // amount.
        message = if (left > 0)
            context.getString(
                R.string.orderCompensation,
                String.format(locale, "%.2f", amount),
                GlobalData.driverSettings?.currency,
                String.format(locale, "%.2f", left),
                GlobalData.driverSettings?.currency
            )
        else
            context.getString(
                R.string.orderCompensationFull,
                String.format(locale, "%.2f", amount),
                GlobalData.driverSettings?.currency
            )

        showBaseAlert(context, title, message, false, null,
            object : AlertCallBack {
                override fun clickedOk() {

                }

                override fun clickedCancel() {

                }

            }
        )
    }
}
