/*
 * Lists diagnostic problems as header and detail rows and reports a tapped row's position to the
 * owner through OnItemClickListener. onBindViewHolder fills the row and then gives the holder the
 * adapter's single callback. The holder's click listener reads that callback only when a click
 * happens, so it sees the callback set just after bind.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterDiagnosticProblemsBinding
import sylatro.ua.fasttaxidriver.model.Problem

class ProblemsAdapter(
    private var problems: ArrayList<Problem>,
    private val callback: OnItemClickListener
) : RecyclerView.Adapter<ProblemsAdapter.ViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.adapter_diagnostic_problems,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return problems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val problem = problems[position]
        // The position is fixed when the row is bound. If the list changes and the row is not
        // rebound, a tap reports the old index.
        holder.bind(problem, position)
        holder.setOnItemClickListener(callback)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding =  AdapterDiagnosticProblemsBinding.bind(itemView)

        /**
         * Null until setOnItemClickListener runs; while it is null, the safe call makes a tap do
         * nothing.
         */
        private var callback: OnItemClickListener? = null

        fun bind(problem: Problem, position: Int) {
            binding.problemHeader.text = problem.head
            binding.problemDescription.text = problem.detail

            // Set again on each bind, so a recycled row reports its current position.
            binding.problemView.setOnClickListener {
                callback?.onItemClick(it, position)
            }
        }

        fun setOnItemClickListener(callback: OnItemClickListener) {
            this.callback = callback
        }

    }

    /**
     * Implemented by the owner. It gets the tapped view and the row's index in the problems list.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
