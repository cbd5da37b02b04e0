/*
 * Shows the drivers of a sector queue as one line of text per driver, colored by its info value.
 * Each bind builds the line from the call, a status name looked up in the statuses string array
 * and, when the driver settings enable showQueueAddTime, the dt value. The context comes from the
 * first parent seen in onCreateViewHolder and is handed to every bind for the resource lookup.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterSectorDriversListItemBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.QueueDetails

class DriversListAdapter(private var drivers: ArrayList<QueueDetails>) : RecyclerView.Adapter<DriversListAdapter.ViewHolder>() {

    private var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterSectorDriversListItemBinding.bind(itemView)
        /**
         * This is captured when the holder is made, before any bind recolors the text, so the else
         * branch can return a recycled row to the layout's colors.
         */
        private val defaultTextColors = binding.driverData.textColors

        fun bind(context: Context?, driver: QueueDetails) {
            // Maps statusId to an index in the statuses array: 0 and 1 both give index 0, and 3
            // gives 2.
            val status = if (driver.statusId != 0) driver.statusId - 1 else driver.statusId
            val statusData: String =
                if (GlobalData.driverSettings?.showQueueAddTime == true) {
                    // With a null context the status part is appended as the text null by string
                    // concatenation.
                    driver.call.toString() + ": " + context?.resources?.getStringArray(R.array.statuses)?.get(status) + ": " + driver.dt
                } else {
                    driver.call.toString() + ": " + context?.resources?.getStringArray(R.array.statuses)?.get(status)
                }

            binding.driverData.text = statusData

            // Values other than 1 to 3 restore the layout's original text color.
            when (driver.info) {
                1 -> binding.driverData.setTextColor(Color.rgb(255, 64, 64))
                2 -> binding.driverData.setTextColor(Color.rgb(52, 152, 204))
                3 -> binding.driverData.setTextColor(Color.rgb(0, 204, 0))
                else -> binding.driverData.setTextColor(defaultTextColors)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_sector_drivers_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = drivers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, drivers[position])
    }
}
