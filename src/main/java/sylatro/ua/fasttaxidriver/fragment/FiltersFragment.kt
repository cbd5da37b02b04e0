/*
 * Shows the driver's saved filters in a list and lets the user add, edit, delete or make one the
 * default. Every resume reloads the list through LoadFiltersPresenter. The fragment implements the
 * three view interfaces, so each presenter reports its result back here. A successful delete or
 * set-default triggers another reload. Each reload refills the shared filtersList in place,
 * refreshes the adapter and posts CheckFilters on the default EventBus. Connection failures stop
 * the loader and show a toast through MainActivity.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.FilterAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentFiltersListBinding
import sylatro.ua.fasttaxidriver.events.CheckFilters
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.network.response.DeleteFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetFiltersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetDefaultFilterResponseEvent
import sylatro.ua.fasttaxidriver.presenter.DeleteFilterPresenter
import sylatro.ua.fasttaxidriver.presenter.LoadFiltersPresenter
import sylatro.ua.fasttaxidriver.presenter.SetDefaultFilterPresenter
import sylatro.ua.fasttaxidriver.view.DeleteFilterView
import sylatro.ua.fasttaxidriver.view.LoadFiltersView
import sylatro.ua.fasttaxidriver.view.SetDefaultFilterView
import org.greenrobot.eventbus.EventBus

class FiltersFragment : BaseFragment(), LoadFiltersView, DeleteFilterView, SetDefaultFilterView {

    private var _binding: FragmentFiltersListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * The same list object is handed to the adapter, so it is changed in place with clear and
     * addAll. Reassigning the field would leave the adapter holding the old object.
     */
    private var filtersList: ArrayList<Filter> = ArrayList()
    private var adapter: FilterAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFiltersListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        binding.filtersRecyclerView.layoutManager = layoutManager

        adapter = FilterAdapter(
            filtersList,
            object : FilterAdapter.OnClickFilterListener {
                override fun onRadioButtonClick(position: Int) {
                    // The adapter position is used as an index into filtersList, which relies on
                    // the list and the adapter staying in step.
                    val filter = filtersList[position]
                    val id = filter.id
                    // A filter without an id sends no request, and the tap has no effect.
                    if (id != null) {
                        // The result comes back through onSetDefaultFiltersSuccess or
                        // onSetDefaultFiltersFailed. A success leads to a reload, so the radio
                        // state comes from the server.
                        SetDefaultFilterPresenter(this@FiltersFragment).set(id)
                    }
                }
            },
            object : FilterAdapter.OnEditClickListener {
                override fun onEditButtonClick(position: Int) {
                    val filter = filtersList[position]
                    // Editing passes the existing filter, while the add button passes null.
                    val fragment = FilterDetailsFragment.newInstance(filter)
                    activity?.supportFragmentManager
                        ?.beginTransaction()
                        ?.replace(R.id.container, fragment)
                        ?.addToBackStack(fragment.javaClass.name)
                        ?.commit()
                }
            },
            object : FilterAdapter.OnDeleteClickListener {
                override fun onDeleteButtonClick(position: Int) {

                    // The id and name are read when the button is tapped. Confirming then deletes
                    // that filter even if the list has been reloaded while the dialog was open.
                    val id = filtersList[position].id
                    val name = filtersList[position].name

                    showBaseAlert(
                        getString(R.string.deleteFilter),
                        getString(R.string.deleteFilterConfirmation, name),
                        true,
                        getString(R.string.deleteFilter),
                        object : AlertCallBack {
                            override fun clickedOk() {
                                if (id != null) {
                                    DeleteFilterPresenter(this@FiltersFragment).delete(id)
                                }
                            }

                            // Cancelling sends no request.
                            override fun clickedCancel() {

                            }
                        }
                    )
                }
            }
        )

        binding.filtersRecyclerView.adapter = adapter
        // Removes any text transformation, such as the all-caps one buttons often apply, so the
        // label shows as written.
        binding.addFilter.transformationMethod = null
        // One details fragment for a new filter is created per view and reused on every tap of the
        // add button.
        val fragment = FilterDetailsFragment.newInstance(null)
        binding.addFilter.setOnClickListener {
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.container, fragment)
                ?.addToBackStack(fragment.javaClass.name)
                ?.commit()
        }
    }

    override fun onResume() {

        // Runs on every resume, including the return from the details screen via the back stack,
        // so changes made there appear in the list.
        loadFilters()

        super.onResume()
    }

    private fun loadFilters() {
        // The matching stopLoading call is in onLoadFiltersSuccess or onLoadFiltersFailed.
        startLoading()

        context?.let { LoadFiltersPresenter(it, this).load() }
    }

    override fun onLoadFiltersSuccess(event: GetFiltersResponseEvent) {
        stopLoading()

        // A null list keeps the previous contents on screen, but CheckFilters is still posted.
        if (event.filtersList != null) {
            filtersList.clear()
            filtersList.addAll(event.filtersList)
            adapter?.notifyDataSetChanged()
        }

        EventBus.getDefault().post(CheckFilters())
    }

    override fun onLoadFiltersFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onDeleteFiltersSuccess(event: DeleteFilterResponseEvent) {
        // A null error counts as success, and the list is then reloaded from the server instead of
        // the row being removed locally.
        if (event.response?.error == null) {
            loadFilters()
        } else {
            showBaseAlert(
                getString(R.string.deleteFilter),
                getString(R.string.deleteFilterError),
                false
            )
        }
    }

    override fun onDeleteFiltersFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onSetDefaultFiltersSuccess(event: SetDefaultFilterResponseEvent) {
        // Same rule as delete: a null error means success and leads to a full reload.
        if (event.response?.error == null) {
            loadFilters()
        } else {
            showBaseAlert(
                getString(R.string.defaultFilter),
                getString(R.string.setDefaultFilterError),
                false
            )
        }
    }

    override fun onSetDefaultFiltersFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {

        fun newInstance() = FiltersFragment()
    }
}
