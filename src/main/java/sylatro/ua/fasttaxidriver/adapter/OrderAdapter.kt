/*
 * Lists Earning orders with formatted distance and price. The items reference is public and is
 * swapped through updateItems, which redraws every row, and taps go out with the bound position.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterFinanceOrderBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Earning
import java.util.Locale

/**
 * Earning orders with time, address, distance and price; a tap reports the row's index in items.
 */
class OrderAdapter(var items: ArrayList<Earning>, private val callback: OnItemClickListener) :
    RecyclerView.Adapter<OrderAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterFinanceOrderBinding.bind(itemView)

        fun bind(earning: Earning, position: Int, callback: OnItemClickListener) {
            binding.time.text = earning.time
            binding.address.text = earning.address
            // One decimal with an English locale always gives a dot, so 12.345 km shows as 12.3,
            // which is then placed into the concatKilometers string.
            binding.distance.text = itemView.context.getString(R.string.concatKilometers, String.format(Locale.ENGLISH, "%.1f", earning.distance))
            // Shows two decimals and then the currency from driver settings. While those settings
            // are null, %s prints "null", so the result reads like 45.50 null.
            binding.amount.text = String.format(Locale.ENGLISH, "%.2f %s", earning.price, GlobalData.driverSettings?.currency)
            binding.orderDetails.setOnClickListener { callback.onItemClick(it, position) }
        }
    }

    /**
     * Replaces the shown orders with the given list.
     */
    fun updateItems(items: ArrayList<Earning>) {
        // The reference is replaced and nothing is copied, so the adapter then reads whatever the
        // caller's list holds.
        this.items = items
        // A full refresh rebinds all visible rows, which also renews the click positions they
        // captured.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_finance_order, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, callback)
    }
}
