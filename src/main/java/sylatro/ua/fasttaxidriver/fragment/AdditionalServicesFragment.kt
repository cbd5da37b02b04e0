/*
 * Lets the user toggle services on a working copy of the services in GlobalData.driverSettings and
 * sends the checked ids through SetServicesPresenter. The adapter writes each toggle into
 * selectedServices, and the save button collects the ids of entries whose isChecked is true. Only
 * a response with a non-null success field stores the edited list globally and pops the back
 * stack. Otherwise an error alert appears, and a request failure shows a connection toast.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.ServicesAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentAdditionalServicesBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Service
import sylatro.ua.fasttaxidriver.network.response.ChangeServicesResponseEvent
import sylatro.ua.fasttaxidriver.presenter.SetServicesPresenter
import sylatro.ua.fasttaxidriver.view.SetServicesView

class AdditionalServicesFragment : BaseFragment(), SetServicesView {

    private var _binding: FragmentAdditionalServicesBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = AdditionalServicesFragment()
    }

    /**
     * Replaced in onViewCreated by copies of the driverSettings services, so toggles reach the
     * settings only when saved; stays empty when no settings are loaded.
     */
    private var selectedServices: ArrayList<Service> = ArrayList()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdditionalServicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.save.apply {
            // Clearing the transformation method stops the button from transforming its label,
            // such as a theme's all-caps style.
            transformationMethod = null
            setOnClickListener {
                if (this.context != null) {
                    val checkedIds = ArrayList<Int>()
                    selectedServices.forEach {
                        // isChecked is nullable, and null counts as unchecked; for example, three
                        // services marked true, null and false send a list holding only the first
                        // id.
                        if (it.isChecked == true) checkedIds.add(it.id)
                    }
                    SetServicesPresenter(this@AdditionalServicesFragment).send(checkedIds)
                }
            }
        }

        binding.services.layoutManager = LinearLayoutManager(context)
        // If driverSettings or its services is null, the list is empty and save sends an empty id
        // list.
        selectedServices = GlobalData.driverSettings?.services?.mapTo(ArrayList()) { it.copy() } ?: ArrayList()
        binding.services.adapter = ServicesAdapter(selectedServices,
                object : ServicesAdapter.OnCheckedServiceListener {
                    override fun onServiceChecked(position: Int, isChecked: Boolean) {
                        // position indexes selectedServices, which is the same list instance
                        // handed to the adapter, so both must stay in the same order.
                        selectedServices[position].isChecked = isChecked
                        // The refresh is posted rather than run inline, because notifying a
                        // RecyclerView during its own layout or bind pass can throw. All rows are
                        // rebound, not just the toggled one.
                        binding.services.post {
                            binding.services.adapter?.notifyItemRangeChanged(0, selectedServices.size)
                        }
                    }

                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSetServicesSuccess(event: ChangeServicesResponseEvent) {
        stopLoading()
        // The presence of success, not its value, picks the branch, and a null response also takes
        // the error path.
        if (event.response?.success != null) {
            // The working list itself becomes the settings' services. If driverSettings is null,
            // nothing is stored, but the screen still closes.
            GlobalData.driverSettings?.services = selectedServices
            back()
        } else {
            showBaseAlert(getString(R.string.error), getString(R.string.error_change_profile))
        }
    }

    override fun onSetServicesFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    private fun back() {
        // Pops this screen off the activity's back stack and does nothing when detached.
        activity?.supportFragmentManager?.popBackStack()
    }
}
