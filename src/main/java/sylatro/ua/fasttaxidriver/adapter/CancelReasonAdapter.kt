/*
 * Shows cancel reasons as a single-choice list of radio buttons spread over recycled rows. The
 * adapter holds the selection itself: selectedPosition records the chosen row and selectedRB the
 * button last checked, and each holder reads and writes both through its parent reference. A click
 * unchecks the earlier button, stores the new one and reports the position to the listener, while
 * each bind recomputes the row's checked state from selectedPosition.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterCancelReasonBinding
import sylatro.ua.fasttaxidriver.model.CancelReason

class CancelReasonAdapter
    (
    private var reasons: ArrayList<CancelReason>,
    private val callback: OnClickReasonListener
) : RecyclerView.Adapter<CancelReasonAdapter.ViewHolder?>() {

    private var context: Context? = null
    // -1 means no reason has been chosen yet; only a click changes it.
    private var selectedPosition = -1
    private var selectedRB: RadioButton? = null

    interface OnClickReasonListener {
        fun onRadioButtonClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: AdapterCancelReasonBinding
        private var callback: OnClickReasonListener? = null

        /**
         * The position is captured when the row is bound, so the click listener reports the value
         * from that bind.
         */
        fun bind(reason: CancelReason, position: Int, parent: CancelReasonAdapter) {
            binding.reasonButton.text = reason.name
            binding.reasonButton.setOnClickListener { view ->
                if (position != parent.selectedPosition) {
                    if (parent.selectedRB != null) {
                        parent.selectedRB?.isChecked = false
                    }
                }
                parent.selectedPosition = position
                parent.selectedRB = view as RadioButton
                // The listener is read when the click happens, so it still takes effect even
                // though setOnClickListener runs after bind in onBindViewHolder.
                callback?.onRadioButtonClick(position)
            }

            if (parent.selectedPosition != position) {
                binding.reasonButton.isChecked = false
            } else {
                binding.reasonButton.isChecked = true
                // A recycled view now showing the selected row takes over as selectedRB, so the
                // next click unchecks the button actually on screen; while selectedRB is still
                // null it stays null here.
                if (parent.selectedRB != null && binding.reasonButton !== parent.selectedRB) {
                    parent.selectedRB = binding.reasonButton
                }
            }
        }

        fun setOnClickListener(callback: OnClickReasonListener) {
            this.callback = callback
        }

        init {
            binding = AdapterCancelReasonBinding.bind(itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.adapter_cancel_reason, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = reasons[position]
        holder.bind(item, position, this)
        holder.setOnClickListener(callback)
    }

    override fun getItemCount() = reasons.size
}
