/*
 * Shows each DriverNews item as a card whose description is rendered from HTML. Each bind resets
 * the texts and the click listener, so a recycled card carries nothing over from its earlier item.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterNewsBinding
import sylatro.ua.fasttaxidriver.model.DriverNews

/**
 * News cards with title, date and the HTML description; a tap on a card reports its index.
 */
class NewsAdapter(private val news: ArrayList<DriverNews>, private val callback: OnClickedNewsListener) :
    RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    interface OnClickedNewsListener {
        fun onNewsClicked(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterNewsBinding.bind(itemView)

        fun bind(item: DriverNews, position: Int, callback: OnClickedNewsListener) {
            binding.title.text = item.title
            binding.date.text = item.dt
            // A null description gives null text, which leaves the field empty. Otherwise the
            // markup becomes styled text in legacy mode, which separates block elements with blank
            // lines.
            binding.description.text = item.description?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            // The tap is taken on the newsId view rather than the row root, and reports the
            // position given at this bind.
            binding.newsId.setOnClickListener { callback.onNewsClicked(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_news, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = news.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(news[position], position, callback)
    }
}
