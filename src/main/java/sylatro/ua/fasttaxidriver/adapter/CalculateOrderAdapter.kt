/*
 * Keeps an editable list of Address entries shown by name, whose rows can be dragged, removed or
 * appended. The constructor copies the given list into mutableAddresses, and every later change
 * edits only that copy. Each edit is followed by the matching notify call so the RecyclerView
 * stays in step. Touching a row's drag handle calls dragListener, which the owner sets. Moves
 * reported through ItemMoveCallback.itemMove swap the two entries.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.CalculateOrderItemBinding
import sylatro.ua.fasttaxidriver.model.Address

class CalculateOrderAdapter(addresses: List<Address>) :
    RecyclerView.Adapter<CalculateOrderAdapter.ViewHolder>(), ItemMoveCallback {

    /**
     * toMutableList makes a new list, so swaps and removals never change the list passed to the
     * constructor.
     */
    val mutableAddresses: MutableList<Address> = addresses.toMutableList()

    /**
     * Defaults to a no-op. It is read when rows are bound, so it must be assigned before binding
     * for drags to start.
     */
    var dragListener: (RecyclerView.ViewHolder) -> Unit = {}

    override fun itemMove(fromPosition: Int, toPosition: Int) {
        // Exchanges only the two entries; for example, a move from 1 to 2 swaps items 1 and 2.
        Collections.swap(mutableAddresses, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Declared inner so the cancel click can edit the adapter's list and call its notify methods.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: CalculateOrderItemBinding = CalculateOrderItemBinding.bind(itemView)

        fun bind(address: Address, onStartDrag: (RecyclerView.ViewHolder) -> Unit) {
            binding.calculateOrderTitle.text = address.name

            binding.dragDirection.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    onStartDrag(this)
                }
                // Returning false leaves the touch unconsumed, so the view's other handling of it
                // still runs.
                false
            }
            binding.calculateOrderCancel.setOnClickListener {
                // Read at click time, so the index reflects earlier moves and removals.
                // NO_POSITION while the row is detached or pending makes the click do nothing.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                mutableAddresses.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.calculate_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mutableAddresses.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mutableAddresses[position], dragListener)
    }

    fun addAddress(address: Address) {
        mutableAddresses.add(address)
        // The new entry goes last, so its index is size - 1 after the add.
        notifyItemInserted(mutableAddresses.size-1)
    }
}
