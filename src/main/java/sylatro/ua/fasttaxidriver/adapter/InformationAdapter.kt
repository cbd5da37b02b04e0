/*
 * Shows a list of Problem entries, one row per item with its head and detail text, and reports row
 * taps to the OnItemClickListener given at construction. Each bind wires the row's click handler,
 * which passes the tapped view and the row's position to that listener.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterDiagnosticInfoBinding
import sylatro.ua.fasttaxidriver.model.Problem

/**
 * The list is held by reference rather than copied here, so changes made to it elsewhere show only
 * after the owner notifies this adapter.
 */
class InformationAdapter(private var problems: ArrayList<Problem>, private val callback: OnItemClickListener) :
    RecyclerView.Adapter<InformationAdapter.ViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_diagnostic_info, parent,
                false
            )
        )
    }


    override fun getItemCount(): Int {
        return problems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = problems[position]
        holder.bind(o, position)
        // The listener is stored after bind, which works because the click lambda reads the
        // callback field only when the row is tapped.
        holder.setOnItemClickListener(callback)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: AdapterDiagnosticInfoBinding = AdapterDiagnosticInfoBinding.bind(itemView)
        private var callback: OnItemClickListener? = null

        fun bind(problem: Problem, position: Int) {
            binding.apply {
                problemHeader.text = problem.head
                problemDescription.text = problem.detail
                // The position is captured at bind time, so it matches the adapter index only
                // while the list is not shifted without a rebind.
                problemView.setOnClickListener {
                    callback?.onItemClick(it, position)
                }
            }
        }

        fun setOnItemClickListener(callback: OnItemClickListener) {
            this.callback = callback
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
