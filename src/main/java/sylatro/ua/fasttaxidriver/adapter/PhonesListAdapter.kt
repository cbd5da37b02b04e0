/*
 * Shows a list of phone number strings, one row each, and opens the phone dialer with a row's
 * number filled in when that row is tapped. The adapter keeps a parent context from
 * onCreateViewHolder and passes it to each holder on every bind, where the holder uses it to start
 * the dial intent.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterPhonesListItemBinding

class PhonesListAdapter(
    private var phones: ArrayList<String>
) : RecyclerView.Adapter<PhonesListAdapter.ViewHolder>() {

    /**
     * Set from the first parent seen in onCreateViewHolder and reused for every later bind; stays
     * null until then.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.adapter_phones_list_item,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val phone = phones[position]
        holder.bind(context, phone)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding =  AdapterPhonesListItemBinding.bind(itemView)

        /**
         * The click listener is replaced on every bind, so a recycled row dials the number it
         * shows now, not an earlier one. ACTION_DIAL opens the dialer with the number entered but
         * does not place the call.
         */
        fun bind(context: Context?, text: String) {
            binding.phone.text = text
            binding.phone.setOnClickListener {
                try {
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    // Lets startActivity work when the stored context is not an Activity.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    callIntent.data = Uri.parse("tel:$text")
                    context?.startActivity(callIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

}
