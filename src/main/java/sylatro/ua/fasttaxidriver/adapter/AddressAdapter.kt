/*
 * Lists order addresses as rows and reports the position of a tapped row to the caller's listener.
 * The constructor fixes, for all rows, whether the sector is added and what text size is used.
 * bind formats each address through AddressFormatter and applies that size. onBindViewHolder then
 * gives the holder the shared callback. The click lambda reads the holder's callback when the tap
 * happens, so the callback set right after bind is the one that fires.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterAddressItemBinding
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.model.OrderAddress

class AddressAdapter(var addresses: List<OrderAddress>,
                     private val addSector: Boolean,
                     private val textSize: Float,
                     private val callback: OnItemClickListener):
    RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    private var context: Context? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View):
        RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterAddressItemBinding.bind(itemView)
        /**
         * Stays null until setOnItemClickListener is called; a tap before then does nothing
         * because of the safe call.
         */
        private var callback: OnItemClickListener? = null

        fun bind(address: OrderAddress, position: Int, addSector: Boolean, textSize: Float) {
            // When addSector is false, null is passed in place of the sector, so the formatted
            // text has no sector.
            if (addSector) {
                binding.addressText.text = AddressFormatter.getFormattedAddress(address.city,
                    address.obj, address.street, address.house, address.sector)
            } else {
                binding.addressText.text = AddressFormatter.getFormattedAddress(address.city,
                    address.obj, address.street, address.house, null)
            }
            binding.addressText.textSize = textSize
            // The position is captured at bind time. If rows shift without being rebound, a tap
            // reports the index from the last bind.
            binding.view.setOnClickListener { callback?.onItemClick(position)
            }
        }

        fun setOnItemClickListener(callback: OnItemClickListener) {
            this.callback = callback
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_address_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(addresses[position], position, addSector, textSize)
        // Runs after bind on every bind, so a reused holder always ends up with this adapter's
        // callback.
        holder.setOnItemClickListener(callback)
    }
}
