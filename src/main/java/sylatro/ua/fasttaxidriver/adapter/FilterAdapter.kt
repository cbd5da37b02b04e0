/*
 * Lists filters, each row with a radio button to choose it, edit and delete buttons and an icon
 * for its default sort. Radio selection is kept across rows through the adapter's selectedRB,
 * while each row's checked state is taken from the filter's isDefaultFilter flag on every bind.
 * Button clicks are passed by position to three listeners given to the constructor;
 * onBindViewHolder passes them, along with the context saved from the first parent, into each
 * bind.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterFilterBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Filter

class FilterAdapter(
    var filters: ArrayList<Filter>,
    private var onClickFilterListener: OnClickFilterListener,
    private var onEditClickListener: OnEditClickListener,
    private var onDeleteClickListener: OnDeleteClickListener
) : RecyclerView.Adapter<FilterAdapter.ViewHolder?>() {

    private var context: Context? = null

    /** The checked button of the whole list, so a click in one row can uncheck the row checked before. */
    private var selectedRB: RadioButton? = null

    interface OnClickFilterListener {
        fun onRadioButtonClick(position: Int)
    }

    interface OnEditClickListener {
        fun onEditButtonClick(position: Int)
    }

    interface OnDeleteClickListener {
        fun onDeleteButtonClick(position: Int)
    }

    /**
     * Each holder keeps its own selectedPosition; the checked button is shared through the
     * adapter's selectedRB, so a click unchecks the button checked in any other row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: AdapterFilterBinding
        private var selectedPosition: Int

        fun bind(
            context: Context?,
            filter: Filter,
            position: Int,
            callback: OnClickFilterListener,
            callbackEdit: OnEditClickListener,
            callbackDelete: OnDeleteClickListener
        ) {
            // A filter with id 0 is shown under the withoutFilter string and cannot be deleted; a
            // null id takes the else branch like any other filter.
            if (filter.id != null && filter.id == 0) {
                binding.filterDelete.isEnabled = false
                binding.filterButton.text = context?.getString(R.string.withoutFilter)
            } else {
                binding.filterDelete.isEnabled = true
                binding.filterDelete.setOnClickListener { callbackDelete.onDeleteButtonClick(position) }
                binding.filterButton.text = filter.name
            }

            // Choosing a filter needs allowFilters to be true, so with null settings this button
            // is disabled.
            binding.filterButton.isEnabled = GlobalData.driverSettings?.allowFilters == true

            binding.filterEdit.setOnClickListener { callbackEdit.onEditButtonClick(position) }

            binding.filterButton.setOnClickListener { view ->
                if (view !== selectedRB) {
                    if (selectedRB != null) {
                        selectedRB?.isChecked = false
                    }
                }

                selectedPosition = position
                // The view is the filterButton this listener was set on, so the cast holds.
                selectedRB = view as RadioButton
                callback.onRadioButtonClick(position)
            }

            // The checked state is recomputed on every bind because recycled views keep their old
            // state, and it follows the default of the list this row is bound to.
            selectedPosition = if (filter.isDefaultFilter) position else -1
            // The bound row becomes selectedRB when its filter is the default, so a later click in
            // another row unchecks it.
            if (selectedPosition != position) {
                binding.filterButton.isChecked = false
            } else {
                binding.filterButton.isChecked = true
                if (binding.filterButton !== selectedRB) {
                    selectedRB = binding.filterButton
                }
            }

            // Values 1 to 4 each pick their own sort icon, and any other value falls back to
            // sort_down; with a null context the image is cleared.
            when (filter.defaultSort) {
                1 -> binding.sortImage.setImageDrawable(
                    if (context != null) ContextCompat.getDrawable(context, R.drawable.sort_up) else null
                )
                2 -> binding.sortImage.setImageDrawable(
                    if (context != null) ContextCompat.getDrawable(context, R.drawable.sort_taxi) else null
                )
                3 -> binding.sortImage.setImageDrawable(
                    if (context != null) ContextCompat.getDrawable(context, R.drawable.sort_distance) else null
                )
                4 -> binding.sortImage.setImageDrawable(
                    if (context != null) ContextCompat.getDrawable(context, R.drawable.sort_price) else null
                )
                else -> binding.sortImage.setImageDrawable(
                    if (context != null) ContextCompat.getDrawable(context, R.drawable.sort_down) else null
                )
            }
        }

        init {
            binding = AdapterFilterBinding.bind(itemView)
            // Preselect the position of the default filter, -1 when there are no filters
            selectedPosition = if ((GlobalData.filters?.size ?: 0) > 0) {
                val position =
                    GlobalData.filters?.firstOrNull { filtered -> filtered.isDefaultFilter }
                // With no default filter, firstOrNull gives null and indexOf returns -1. Bind
                // overwrites selectedPosition anyway, and this reads GlobalData.filters rather
                // than the adapter's filters list.
                GlobalData.filters?.indexOf(position) ?: 0
            } else {
                -1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.adapter_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = filters.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            context,
            filters[position],
            position,
            onClickFilterListener,
            onEditClickListener,
            onDeleteClickListener
        )
    }
}
