/*
 * Warns the driver about insufficient funds through the shared base alert, with a charge button.
 * Pressing that button opens the charge web page from the driver settings through an ACTION_VIEW
 * intent.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.helper.GlobalData

class NotEnoughFundsDialog(private val context: Context) : BaseDialog(context) {

    fun showDialog() {
        val title = context.getString(R.string.warning)
        val msg = context.getString(R.string.no_enough_funds)
        val buttonLabel = context.getString(R.string.charge)
        showBaseAlert(context, title, msg, true, buttonLabel, object : AlertCallBack {
            override fun clickedOk() {
                val webpage = Uri.parse(GlobalData.driverSettings?.chargeWebPage)
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            // Cancel only closes the alert, with no further action.
            override fun clickedCancel() {
            }
        })
    }

}
