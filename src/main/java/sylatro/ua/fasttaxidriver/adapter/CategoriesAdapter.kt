/*
 * Lists partner categories, each row showing the category's name and its count as text, and
 * reports taps by position. onBindViewHolder passes the adapter's listener into every bind, and
 * the click handler set on the categoryId view calls it with the position the row was bound at.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterCategoryItemBinding
import sylatro.ua.fasttaxidriver.model.PartnersCategory

class CategoriesAdapter(private var categories: ArrayList<PartnersCategory>, private var onClickedCategoryListener: OnClickedCategoryListener) : RecyclerView.Adapter<CategoriesAdapter.ViewHolder?>() {

    private var context: Context? = null

    interface OnClickedCategoryListener {
        fun onCategoryClicked(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterCategoryItemBinding.bind(itemView)

        fun bind(category: PartnersCategory, position: Int, callback: OnClickedCategoryListener) {
            binding.name.text = category.name
            binding.itemsCount.text = category.count.toString()
            // The click listener is replaced on each bind, so a recycled row reports its current
            // position and not the one it had before.
            binding.categoryId.setOnClickListener { callback.onCategoryClicked(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_category_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = categories[position]
        holder.bind(item, position, onClickedCategoryListener)
    }
}
