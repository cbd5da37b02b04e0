/*
 * Shows queue sectors as a grid of cards, each with its name, total count and position value.
 * Tapping a card reports its index to the owner. Long-pressing asks for confirmation and, on yes,
 * runs QueueRemoveAllPresenter with this adapter as its view. addSectors replaces the whole list
 * in place and redraws the grid. Because the success and failure callbacks have empty bodies, the
 * presenter's result leaves the grid unchanged.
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
import sylatro.ua.fasttaxidriver.databinding.AdapterSectorGridItemBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.model.Queue
import sylatro.ua.fasttaxidriver.presenter.QueueRemoveAllPresenter
import sylatro.ua.fasttaxidriver.view.QueueRemoveAllView

class SectorGridAdapter(
    private val queue: ArrayList<Queue>,
    private val callback: OnItemClickListener
) : RecyclerView.Adapter<SectorGridAdapter.ViewHolder>(), QueueRemoveAllView {

    /**
     * Taken from the first parent in onCreateViewHolder; colors, strings and the dialog all depend
     * on it being set.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.adapter_sector_grid_item,
                parent,
                false
            )
        return ViewHolder(view)
    }

    fun addSectors(newSectors: ArrayList<Queue>) {
        // The copy matters when newSectors is the adapter's own queue list: without it, clear
        // would empty the source before addAll read it.
        val sectors = ArrayList(newSectors)
        queue.clear()
        queue.addAll(sectors)
        // Rebinds every card, because the whole list may have changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return queue.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sector = queue[position]
        // Passing the adapter lets the long-press dialog build the presenter with this adapter as
        // its view.
        holder.bind(context, sector, position, this)
        holder.setOnItemClickListener(callback)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = AdapterSectorGridItemBinding.bind(itemView)

        private var callback: OnItemClickListener? = null

        fun bind(context: Context?, sector: Queue, position: Int, parent: SectorGridAdapter) {
            binding.label.text = sector.sectorName
            context?.let {
                binding.label.setTextColor(ContextCompat.getColor(it, R.color.textColor))
            }
            binding.totalItemsInQueue.text = sector.count.toString()
            // A null position counts as 0. For example, position 3 shows "3" on a green card,
            // while null or 0 shows empty text on the primary color.
            if ((sector.position ?: 0) > 0){
                binding.positionInQueue.text = sector.position.toString()
                binding.view.setCardBackgroundColor(Color.rgb(88, 144, 85))
            } else {
                // Clearing is needed because a recycled card may still show an earlier sector's
                // number.
                binding.positionInQueue.text = ""
                context?.let {
                    binding.view.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorPrimary))
                }
            }
            binding.view.setOnClickListener {
                callback?.onItemClick(position)
            }
            binding.view.setOnLongClickListener {
                // The dialog is created only when a context exists; otherwise nothing appears, but
                // the long press is still consumed.
                var alertDialog: AlertDialog? = null

                val alert = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(context))

                if (context != null) {
                    alertDialog = AlertDialog.Builder(context).setView(alert.root).create()
                }

                if (alertDialog != null) {
                    val window = alertDialog.window
                    // A transparent window lets the custom layout's own background and shape show.
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                }

                alert.alertTitle.text = context?.resources?.getString(R.string.queueRemoveAll)

                alert.alertMessage.text = context?.resources?.getString(R.string.queueRemoveAllQuestion)

                // Removing the transformation shows the button text in its given case, not the
                // button's default all caps.
                alert.positiveButton.transformationMethod = null
                alert.positiveButton.text = context?.resources?.getString(R.string.yes)
                alert.positiveButton.setOnClickListener {
                    // A new presenter is created for each confirmation. Its result comes back
                    // through onQueueRemoveAllSuccess or onQueueRemoveAllFailed.
                    QueueRemoveAllPresenter(parent).remove()
                    // The dialog closes right after remove is called, without waiting for the
                    // result.
                    if (alertDialog != null && alertDialog.isShowing) {
                        alertDialog.dismiss()
                    }
                }

                alert.negativeButton.transformationMethod = null
                alert.negativeButton.setOnClickListener {
                    if (alertDialog != null && alertDialog.isShowing) {
                        alertDialog.dismiss()
                    }
                }

                alertDialog?.show()
                // Returning true consumes the long press, so lifting the finger delivers no click.
                return@setOnLongClickListener true
            }
        }

        fun setOnItemClickListener(callback: OnItemClickListener) {
            this.callback = callback
        }

    }

    /**
     * Receives the tapped card's index in queue.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Left empty, so a successful removal does not change the cards shown.
     */
    override fun onQueueRemoveAllSuccess() {

    }

    override fun onQueueRemoveAllFailed() {

    }

}
