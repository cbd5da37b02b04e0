/*
 * Shows order addresses as card-styled rows and reports the position of a tapped row to the
 * caller's listener. The behaviour matches AddressAdapter; only the inflated layout and binding
 * class differ. The constructor fixes, for every row, whether the sector is included and the text
 * size. bind formats each address with AddressFormatter. onBindViewHolder then sets the shared
 * callback on the holder. The callback is looked up when the tap happens, not when the click
 * lambda is made.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterAddressItemCardviewBinding
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.model.OrderAddress

class AddressAdapterCardView(var addresses: List<OrderAddress>,
                             private val addSector: Boolean,
                             private val textSize: Float,
                             private val callback: OnItemClickListener):
    RecyclerView.Adapter<AddressAdapterCardView.ViewHolder>() {

    private var context: Context? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View):
        RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterAddressItemCardviewBinding.bind(itemView)
        /**
         * Null until setOnItemClickListener runs; until then a tap is ignored by the safe call.
         */
        private var callback: OnItemClickListener? = null

        fun bind(address: OrderAddress, position: Int, addSector: Boolean, textSize: Float) {
            // With addSector false, null replaces the sector so AddressFormatter leaves it out.
            if (addSector) {
                binding.addressText.text = AddressFormatter.getFormattedAddress(address.city,
                    address.obj, address.street, address.house, address.sector)
            } else {
                binding.addressText.text = AddressFormatter.getFormattedAddress(address.city,
                    address.obj, address.street, address.house, null)
            }
            binding.addressText.textSize = textSize
            // Reports the position captured during this bind, which can be stale if items move
            // without a rebind.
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
            .inflate(R.layout.adapter_address_item_cardview, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(addresses[position], position, addSector, textSize)
        // Set after every bind, so recycled holders always carry this adapter's callback.
        holder.setOnItemClickListener(callback)
    }
}
