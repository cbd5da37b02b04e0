/*
 * Shows search results by name and tells the owner which result was picked by passing its index in
 * addresses. The listener is passed straight into each bind instead of being stored in the holder.
 * The list is public and is read on every count and bind call, so the owner can swap it and then
 * refresh the adapter.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterSearchResultBinding
import sylatro.ua.fasttaxidriver.model.SearchResult

class SearchAdapter(
    var addresses: ArrayList<SearchResult>,
    private var onClickedAddressListener: OnClickedAddressListener
) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {


    private var context: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null){
            context = parent.context
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.adapter_search_result,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val address = addresses[position]
        // Every holder gets the same listener on every bind, so a recycled row never keeps a stale
        // one.
        holder.bind(address, position, onClickedAddressListener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = AdapterSearchResultBinding.bind(itemView)

        fun bind(
            address: SearchResult, position: Int,
            callback: OnClickedAddressListener
        ) {
            binding.addressText.text = address.name
            // The position captured here is the index at bind time; it is not looked up again when
            // the click happens.
            binding.searchResult.setOnClickListener {
                callback.onAddressClicked(position)
            }
        }

    }

    /**
     * The owner maps the index back to addresses to find the chosen result.
     */
    interface OnClickedAddressListener {
        fun onAddressClicked(position: Int)
    }

}
