/*
 * Shows partner categories in a two-column grid and opens the partner list for the category
 * tapped. The view is set up first around a list shared with the adapter, and then
 * LoadCategoriesPresenter is asked to load. A successful response replaces the list contents in
 * place and refreshes the adapter. A failure shows a connection error toast. Tapping a category
 * replaces this screen with a PartnersFragment built from that category's id and name.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.CategoriesAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentCategoriesBinding
import sylatro.ua.fasttaxidriver.model.PartnersCategory
import sylatro.ua.fasttaxidriver.network.response.GetCategoriesResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadCategoriesPresenter
import sylatro.ua.fasttaxidriver.view.LoadCategoriesView

class CategoriesFragment : BaseFragment(), LoadCategoriesView {

    private var _binding: FragmentCategoriesBinding? = null
    private val binding get() = _binding!!

    /**
     * The adapter receives this same list object, so new data is loaded by clearing and refilling
     * it, never by reassigning it.
     */
    private var categoriesList = ArrayList<PartnersCategory>()
    private var adapter: CategoriesAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = GridLayoutManager(context, 2)

        binding.categoriesRecyclerView.layoutManager = layoutManager
        adapter = CategoriesAdapter(
                categoriesList,
                object : CategoriesAdapter.OnClickedCategoryListener {

                    override fun onCategoryClicked(position: Int) {
                        // The position indexes the shared list directly. A category without an id
                        // opens with id 0.
                        val selectedCategoryId = categoriesList[position].id ?: 0
                        val selectedCategoryTitle = categoriesList[position].name ?: ""

                        val partnersFragment = PartnersFragment
                                .newInstance(selectedCategoryId, selectedCategoryTitle)

                        // replace with a back stack entry lets Back return to the category grid.
                        activity
                                ?.supportFragmentManager
                                ?.beginTransaction()
                                ?.replace(R.id.container, partnersFragment)
                                ?.addToBackStack(partnersFragment::class.java.name)
                                ?.commit()
                    }
                }
        )
        binding.categoriesRecyclerView.adapter = adapter

        loadPartnersCategories()
    }

    private fun loadPartnersCategories() {
        startLoading()

        // The presenter is created only while the fragment is attached to a context.
        val presenter: LoadCategoriesPresenter? = context?.let { LoadCategoriesPresenter(this) }
        presenter?.load()
    }

    override fun onLoadCategoriesSuccess(event: GetCategoriesResponseEvent) {
        stopLoading()

        // A null list keeps whatever categories are already shown.
        if (event.categoriesList != null) {
            categoriesList.clear()
            categoriesList.addAll(event.categoriesList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * After stopLoading the host is cast to MainActivity, which throws if the fragment is shown in
     * any other activity.
     */
    override fun onLoadCategoriesFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {

        fun newInstance(): CategoriesFragment {
            return CategoriesFragment()
        }
    }
}
