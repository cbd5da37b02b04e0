/*
 * Shows each queue sector as a card with its name, its item count and the driver's place in that
 * queue, and lets a tap or a long press act on a sector. The adapter keeps the Context from the
 * first parent it inflates into and passes it, the row position and itself into each ViewHolder
 * bind. Taps go to the OnItemClickListener given at construction. A long press opens a
 * confirmation dialog whose Yes button starts a QueueRemoveAllPresenter with this adapter as its
 * view. addSectors replaces the backing list as a whole.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterSectorLinearItemBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.model.Queue
import sylatro.ua.fasttaxidriver.presenter.QueueRemoveAllPresenter
import sylatro.ua.fasttaxidriver.view.QueueRemoveAllView

class SectorListAdapter(val queue: ArrayList<Queue>, private val callback: OnItemClickListener) :
    RecyclerView.Adapter<SectorListAdapter.ViewHolder>(), QueueRemoveAllView {

    /**
     * Set once from the first parent in onCreateViewHolder and reused for every later bind and
     * dialog.
     */
    private var context: Context? = null

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * onBindViewHolder assigns this after bind. The click lambda reads it only when the tap
         * happens, so the listener is in place even though it is set second.
         */
        private var callback: OnItemClickListener? = null
        private val binding = AdapterSectorLinearItemBinding.bind(itemView)

        fun bind(context: Context?, sector: Queue, position: Int, parent: SectorListAdapter) {
            binding.label.text = sector.sectorName
            if (context != null) binding.label.setTextColor(ContextCompat.getColor(context, R.color.textColor))

            binding.totalItemsInQueue.text = sector.count.toString()

            // A null or non-positive position means the driver is not in this sector's queue. For
            // example, position 3 shows "3" on a fixed RGB card colour, while null or 0 shows an
            // empty label on the primary colour.
            if ((sector.position ?: 0) > 0) {
                binding.positionInQueue.text = sector.position.toString()
                binding.view.setCardBackgroundColor(Color.rgb(88, 144, 85))
            } else {
                binding.positionInQueue.text = ""
                if (context != null) binding.view.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            binding.view.setOnClickListener {
                callback?.onItemClick(position)
            }

            binding.view.setOnLongClickListener {
                val alertBinding = BaseAlertTwoButtonsBinding.inflate(
                    LayoutInflater.from(context)
                )

                // Without a context no builder or dialog is made, so the long press is still
                // consumed but nothing appears.
                val builder =
                    if (context == null) null else AlertDialog.Builder(context).setView(alertBinding.root)

                val dialog = builder?.create()
                dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                alertBinding.alertTitle.text = context?.resources?.getString(R.string.queueRemoveAll)
                alertBinding.alertMessage.text =
                    context?.resources?.getString(R.string.queueRemoveAllQuestion)

                // Clearing the transformation method stops the button from reformatting its label,
                // for example into capitals, so the string shows as written.
                alertBinding.positiveButton.setTransformationMethod(null)
                alertBinding.positiveButton.text = context?.resources?.getString(R.string.yes)
                alertBinding.positiveButton.setOnClickListener {
                    // The presenter reports its outcome back to this adapter through the
                    // QueueRemoveAllView callbacks.
                    QueueRemoveAllPresenter(parent)
                        .remove()
                    // The dialog is dismissed only when it exists and is on screen.
                    if (dialog != null)
                        if (dialog.isShowing)
                            dialog.dismiss()
                }

                alertBinding.negativeButton.setTransformationMethod(null)
                alertBinding.negativeButton.setOnClickListener {
                    if (dialog != null)
                        if (dialog.isShowing)
                            dialog.dismiss()
                }

                dialog?.show()

                // Returning true consumes the long press, so lifting the finger delivers no click.
                return@setOnLongClickListener true
            }
        }

        fun setOnItemClickListener(callback: OnItemClickListener) {
            this.callback = callback
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun addSectors(newSectors: ArrayList<Queue>) {
        // Copying first matters when the caller passes this adapter's own queue list, because
        // clear would otherwise empty the source before addAll reads it.
        val sectors = ArrayList<Queue>(newSectors)

        this.queue.clear()
        this.queue.addAll(sectors)

        // The whole list is reported as changed, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_sector_linear_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return queue.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passing this adapter lets the long-press dialog hand it to the presenter as its view.
        holder.bind(context, queue[position], position, this)
        holder.setOnItemClickListener(callback)
    }

    override fun onQueueRemoveAllSuccess() {
    }

    override fun onQueueRemoveAllFailed() {
    }
}
