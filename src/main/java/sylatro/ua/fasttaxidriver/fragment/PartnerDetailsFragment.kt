/*
 * Shows one partner's details. The id and name come in through the arguments Bundle built by
 * newInstance; the name fills the header at once and a presenter fetches the rest. The presenter
 * reports back through onLoadPartnerDetailsSuccess or onLoadPartnerDetailsFailed, and each of
 * these stops the loading indicator started before the request.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentPartnerDetailsBinding
import sylatro.ua.fasttaxidriver.network.response.GetPartnerDetailsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadPartnerDetailsPresenter
import sylatro.ua.fasttaxidriver.view.LoadPartnerDetailsView

class PartnerDetailsFragment : BaseFragment(), LoadPartnerDetailsView {
    private var _binding: FragmentPartnerDetailsBinding? = null
    private val binding get() = _binding!!

    private var partnerId = 0
    /**
     * Keys are instance fields, so newInstance reads them through the fragment it has just built.
     */
    private val PARTNER_ID = "partnerId"
    private var partnerName = ""
    private val PARTNER_NAME = "partnerName"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPartnerDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give partnerId 0 and an empty name, and the load still runs with that
        // id.
        partnerId = this.arguments?.getInt(PARTNER_ID, 0)?:0
        partnerName = this.arguments?.getString(PARTNER_NAME, "")?:""

        binding.header.text = partnerName
        loadPartnerDetails()
    }

    private fun loadPartnerDetails() {
        startLoading()
        // The request is sent only while the fragment has a context.
        context?.let {
            LoadPartnerDetailsPresenter(this).load(partnerId)
        }
    }

    override fun onLoadPartnerDetailsSuccess(event: GetPartnerDetailsResponseEvent) {
        stopLoading()
        // stopLoading runs before this check so the indicator is cleared even if the view was
        // destroyed during the request; the early return then keeps binding from throwing.
        if (_binding == null) return
        // A null partnerDetails leaves the screen unchanged, with only the header filled.
        event.partnerDetails?.let {
            // The logo and QR code are shown and loaded with Glide only for a non-blank URL;
            // otherwise the view is removed from the layout.
            if (!it.logoUrl.isNullOrBlank()) {
                binding.logo.visibility = View.VISIBLE
                context?.let { it1 -> Glide.with(it1).load(it.logoUrl).into(binding.logo) }
            } else
                binding.logo.visibility = View.GONE

            binding.name.text = it.name
            if (it.isVip == true) {
                // The crown is drawn at the right end of the name, and only for VIP partners.
                binding.name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.crown,0)
            }
            binding.descriptionShort.text = it.shortDescription
            if (!it.qrCodeUrl.isNullOrBlank()) {
                binding.qrCode.visibility = View.VISIBLE
                context?.let { it1 -> Glide.with(it1).load(it.qrCodeUrl).into(binding.qrCode) }
            } else
                binding.qrCode.visibility = View.GONE
            binding.descriptionFull.apply {
                // The full description is parsed as HTML in legacy mode, and LinkMovementMethod
                // makes its links clickable. A null description clears the text.
                text = it.fullDescription?.let {
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onLoadPartnerDetailsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {
        fun newInstance(partnerId: Int, partnerName: String): PartnerDetailsFragment {
            val fragment = PartnerDetailsFragment()
            // A capacity of 2 matches the two arguments put below.
            val args = Bundle(2)
            args.putInt(fragment.PARTNER_ID, partnerId)
            args.putString(fragment.PARTNER_NAME, partnerName)
            fragment.arguments = args
            return fragment
        }
    }
}
