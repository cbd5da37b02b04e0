/*
 * Shows the partners of one category in a list and opens a partner's details when a row is tapped.
 * newInstance puts the category id and name into the arguments, and onViewCreated reads them back,
 * sets the header, binds the adapter to partnersList and starts the load. The presenter answers
 * through onLoadPartnersSuccess or onLoadPartnersFailed, and both stop the loading indicator.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.PartnersAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentPartnersBinding
import sylatro.ua.fasttaxidriver.model.Partner
import sylatro.ua.fasttaxidriver.network.response.GetPartnersResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadPartnersPresenter
import sylatro.ua.fasttaxidriver.view.LoadPartnersView

class PartnersFragment : BaseFragment(), LoadPartnersView {

    /**
     * These keys are instance fields, so newInstance reaches them through the new fragment. They
     * must match the keys read in onViewCreated.
     */
    private val CATEGORY_ID = "categoryId"
    private val CATEGORY_NAME = "categoryName"

    private var _binding: FragmentPartnersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any other access throws.
     */
    private val binding get() = _binding!!

    /**
     * The adapter holds this same list object, so its contents are replaced in place rather than
     * the list being reassigned.
     */
    private var partnersList = arrayListOf<Partner>()
    private var adapter: PartnersAdapter? = null

    private var categoryId = 0
    private var categoryName = ""

    companion object {
        fun newInstance(categoryId: Int, categoryName: String): PartnersFragment {
            val partnersFragment = PartnersFragment()
            val args = Bundle(2)
            args.putInt(partnersFragment.CATEGORY_ID, categoryId)
            args.putString(partnersFragment.CATEGORY_NAME, categoryName)
            partnersFragment.arguments = args
            return partnersFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPartnersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing, the id falls back to 0 and the name to an empty string.
        categoryId = arguments?.getInt(CATEGORY_ID, 0) ?: 0
        categoryName = arguments?.getString(CATEGORY_NAME, "") ?: ""

        binding.header.text = categoryName

        val layoutManager = LinearLayoutManager(context)
        binding.partnersRecyclerView.layoutManager = layoutManager

        adapter = PartnersAdapter(partnersList,
            object : PartnersAdapter.OnClickedPartnerListener {
                override fun onPartnerClicked(position: Int) {
                    // A null id or name is passed on as 0 or an empty string.
                    val id = partnersList[position].id ?: 0
                    val name = partnersList[position].name ?: ""
                    val fragment = PartnerDetailsFragment.newInstance(id, name)
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.container, fragment)
                        ?.addToBackStack(fragment.javaClass.name)
                        ?.commit()
                }
            })
        binding.partnersRecyclerView.adapter = adapter

        loadPartners()
    }

    private fun loadPartners() {
        startLoading()

        // The presenter is created only while the fragment has a context.
        context?.let {
            val loadPartnersPresenter = LoadPartnersPresenter(this)
            loadPartnersPresenter.load(categoryId)
        }
    }

    override fun onLoadPartnersSuccess(event: GetPartnersResponseEvent) {
        stopLoading()

        // If the list is null, the rows already shown are kept.
        event.partnersList?.let {
            partnersList.clear()
            partnersList.addAll(it)

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The host activity must be a MainActivity, or this cast throws.
     */
    override fun onLoadPartnersFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }
}
