/*
 * Lists services as checkboxes, showing each service's name and stored checked state. Each user
 * toggle is reported, with its row position, to the OnCheckedServiceListener given at
 * construction. Nothing in this adapter writes the new state back into the services list, so
 * keeping isChecked in step is the listener's job.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterCheckboxBinding
import sylatro.ua.fasttaxidriver.model.Service

class ServicesAdapter(
    var services: ArrayList<Service>,
    private var onCheckedServiceListener: OnCheckedServiceListener
) : RecyclerView.Adapter<ServicesAdapter.ViewHolder>() {

    private var context: Context? = null

    interface OnCheckedServiceListener {
        fun onServiceChecked(position: Int, isChecked: Boolean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterCheckboxBinding.bind(itemView)

        fun bind(
            service: Service,
            position: Int,
            callback: OnCheckedServiceListener
        ) {
            binding.checkedCheckbox.text = service.name
            // The old listener is detached before isChecked is set, so a recycled holder does not
            // report the new row's stored state as a user toggle for the row it showed before.
            binding.checkedCheckbox.setOnCheckedChangeListener(null)
            // A null isChecked is shown as unchecked.
            binding.checkedCheckbox.isChecked = service.isChecked ?: false

            binding.checkedCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                callback.onServiceChecked(position, isChecked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServicesAdapter.ViewHolder {
        if (context == null) context = parent.context

        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_checkbox, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ServicesAdapter.ViewHolder, position: Int) {
        holder.bind(services[position], position, onCheckedServiceListener)
    }

    override fun getItemCount(): Int {
        return services.size
    }
}
