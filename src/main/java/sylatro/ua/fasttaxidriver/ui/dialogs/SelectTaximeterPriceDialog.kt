/*
 * Lets the driver choose a car type from the shared price list, shown in a spinner inside a custom
 * alert. Saving stores the chosen entry as the current car type and posts its name, minimum price,
 * per-km and per-minute rates on the default event bus for subscribers. Cancelling only closes the
 * alert.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertWithSpinnerBinding
import sylatro.ua.fasttaxidriver.events.CarTypeChanged
import sylatro.ua.fasttaxidriver.helper.GlobalData
import org.greenrobot.eventbus.EventBus

class SelectTaximeterPriceDialog(private val context: Context) : BaseDialog(context) {

    fun showDialog() {
        val binding = BaseAlertWithSpinnerBinding.inflate(LayoutInflater.from(context))
        val dialogBuilder = AlertDialog.Builder(context).setView(binding.root)
        val b = dialogBuilder.create()
        // The transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        b?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val alertTitle = binding.alertTitle
        alertTitle.text = alertTitle.context.getString(R.string.carType)

        // When prices is null the spinner gets no adapter and stays empty.
        GlobalData.prices?.let {
            binding.alertSpinner.adapter = ArrayAdapter(
                binding.alertSpinner.context,
                android.R.layout.simple_list_item_1,
                it
            )
        }

        val positiveButton = binding.positiveButton
        positiveButton.transformationMethod = null
        positiveButton.text = positiveButton.context.getString(R.string.save)
        positiveButton.setOnClickListener {
            // With nothing selected the spinner reports position -1 (INVALID_POSITION), and
            // getOrNull turns that, or any index past the list end, into null. In that case
            // nothing is saved and the dialog stays open.
            val price = GlobalData.prices?.getOrNull(binding.alertSpinner.selectedItemPosition)
            if (price != null) {
                GlobalData.currentCarType = price
                EventBus.getDefault().post(
                    CarTypeChanged(
                        price.name,
                        price.priceMinIn,
                        price.pricePerKmIn,
                        price.pricePerMinute
                    )
                )
                if (b != null && b.isShowing)
                    b.dismiss()
            }
        }

        val negativeButton = binding.negativeButton
        negativeButton.transformationMethod = null
        negativeButton.setOnClickListener {
            if (b != null && b.isShowing)
                b.dismiss()
        }

        b?.show()
    }
}
