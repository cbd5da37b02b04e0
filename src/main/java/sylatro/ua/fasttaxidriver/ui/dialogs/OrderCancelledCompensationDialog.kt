/*
 * Shows a warning with the client compensation amount, formatted without decimals and followed by
 * the driver's currency. It uses the base alert with no positive label and callbacks that do
 * nothing.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.helper.GlobalData

class OrderCancelledCompensationDialog(
    private val context: Context,
    private val amount: Double
) : BaseDialog(context) {

    /**
     * A fixed English locale keeps the number format independent of the device. %.0f rounds half
     * up, so 12.5 becomes "13" and 12.4 becomes "12".
     */
    private val locale = Locale.ENGLISH

    fun showDialog() {
        val title = context.getString(R.string.warning)
        // The currency is null when driver settings are not loaded.
        val message = context.getString(R.string.clientCompensation, String.format(locale, "%.0f", amount), GlobalData.driverSettings?.currency)
        val positive: String? = null

        showBaseAlert(context, title, message, false, positive, object : AlertCallBack {
            override fun clickedOk() {

            }

            override fun clickedCancel() {

            }
        })
    }

}
