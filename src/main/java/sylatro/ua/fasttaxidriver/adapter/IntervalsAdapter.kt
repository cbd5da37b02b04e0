/*
 * Shows Interval values as tappable cells with single selection, keeping the selected index in
 * mSelectedPosition, where -1 means none. A tap makes the tapped cell the selected one, asks the
 * adapter to rebind the previously selected cell so it loses its highlight, colours the tapped
 * cell green and reports the position to the OnClickIntervalListener. Each bind paints its cell
 * from mSelectedPosition, so the highlight follows the index rather than the recycled view.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterIntervalViewBinding
import sylatro.ua.fasttaxidriver.model.Interval

class IntervalsAdapter(private var intervals: ArrayList<Interval>, private val callback: OnClickIntervalListener) :
    RecyclerView.Adapter<IntervalsAdapter.ViewHolder>() {

    private var context: Context? = null
    /**
     * ViewHolder.bind reads and writes this field through its parent reference, so every row
     * shares one selection.
     */
    private var mSelectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_interval_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = intervals[position]
        holder.bind(o, position, this)
        holder.setOnClickListener(callback)
    }


    override fun getItemCount(): Int {
        return intervals.size
    }

    interface OnClickIntervalListener {
        fun onIntervalClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: AdapterIntervalViewBinding = AdapterIntervalViewBinding.bind(itemView)
        private var callback: OnClickIntervalListener? = null

        fun bind(interval: Interval, position: Int, parent: IntervalsAdapter) {
            binding.apply {
                text.text = "${interval.interval}"

                // The position used here is the one captured at bind time, and the callback field
                // is read only at tap time, so setting the listener after bind still takes effect.
                text.setOnClickListener {
                    val previous = parent.mSelectedPosition
                    parent.mSelectedPosition = position
                    // Rebinding the old row lets the check below reset it to the lighter
                    // background. This is skipped when nothing was selected yet or the same cell
                    // is tapped again.
                    if (previous != -1 && previous != position) parent.notifyItemChanged(previous)
                    if (position != parent.mSelectedPosition) {
                        text.setBackgroundResource(R.drawable.ic_input_lighter_background)
                    } else {
                        text.setBackgroundResource(R.drawable.button_green)
                    }
                    callback?.onIntervalClick(position)
                }

                // Applied on every bind so that a recycled view does not keep the highlight of the
                // row it showed before. For example, with cell 2 selected, rebinding row 5 gives
                // it the lighter background.
                if (parent.mSelectedPosition != position) {
                    binding.text.setBackgroundResource(R.drawable.ic_input_lighter_background)
                } else {
                    binding.text.setBackgroundResource(R.drawable.button_green)
                }

            }
        }

        fun setOnClickListener(callback: OnClickIntervalListener) {
            this.callback = callback
        }
    }

}
