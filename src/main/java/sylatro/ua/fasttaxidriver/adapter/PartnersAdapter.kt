/*
 * Renders Partner cards and hands taps back by position. Rows are recycled, so each bind sets
 * every view it touches: the title and its end drawable, the description, the logo's visibility
 * and the click listener.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterPartnerItemBinding
import sylatro.ua.fasttaxidriver.model.Partner

/**
 * Partner cards: logo, name (with a crown for VIP partners) and short description; a tap on a
 * card reports its index.
 */
class PartnersAdapter(private val partners: ArrayList<Partner>, private val callback: OnClickedPartnerListener) :
    RecyclerView.Adapter<PartnersAdapter.ViewHolder>() {

    interface OnClickedPartnerListener {
        fun onPartnerClicked(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterPartnerItemBinding.bind(itemView)

        fun bind(partner: Partner, position: Int, callback: OnClickedPartnerListener) {
            binding.title.text = partner.name
            // Set for every row, so a recycled row does not keep another partner's crown.
            binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (partner.isVip == true) R.drawable.crown else 0, 0)
            binding.description.text = partner.shortDescription
            // A null, empty or blank logoUrl skips loading and hides the image.
            if (!partner.logoUrl.isNullOrBlank()) {
                binding.partnerImage.visibility = View.VISIBLE
                // Glide ties the request to the item's context, and a new into() on the same
                // ImageView replaces the request an earlier bind made for it.
                Glide.with(itemView.context).load(partner.logoUrl).into(binding.partnerImage)
            } else {
                // GONE, not INVISIBLE, so a card without a logo takes no space for it.
                binding.partnerImage.visibility = View.GONE
            }
            // The tap is taken on the partnerId view and reports the position of this bind.
            binding.partnerId.setOnClickListener { callback.onPartnerClicked(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_partner_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = partners.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(partners[position], position, callback)
    }
}
