/*
 * Shows sectors as a checklist and writes each tap straight into the FilteredSector objects it was
 * given, so the caller reads the choices from its own list. The checked state is taken from the
 * model on every bind, which keeps recycled rows in step with the data.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterCheckboxBinding
import sylatro.ua.fasttaxidriver.model.FilteredSector

class FilterSectorAdapter(private val elements: List<FilteredSector>) : RecyclerView.Adapter<FilterSectorAdapter.ViewHolder>() {

    private var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterCheckboxBinding.bind(itemView)

        fun bind(element: FilteredSector) {
            val checkbox = binding.checkedCheckbox
            checkbox.text = element.name
            checkbox.isChecked = element.isChecked
            // Each click flips the model rather than copying the checkbox state; since the
            // checkbox also toggles on a click, both change together.
            checkbox.setOnClickListener { element.isChecked = !element.isChecked }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_checkbox, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = elements.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(elements[position])
    }
}
