/*
 * Shows the current car type's services that the driver has enabled, and lets the driver tick them
 * on or off. When the view is created, it removes from GlobalData.currentCarType's shared service
 * list every service whose id is not checked in GlobalData.driverSettings, then binds that pruned
 * list to a ServicesAdapter. Ticking a service writes isChecked straight into the shared list, so
 * the choice stays in GlobalData after the fragment closes.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.adapter.ServicesAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentAdditionalServicesBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData

class TaximeterServicesFragment: BaseFragment() {

    companion object{
        fun newInstance() = TaximeterServicesFragment()
    }

    private var _binding: FragmentAdditionalServicesBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAdditionalServicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects the ids of services checked in the driver settings. If the settings are null,
        // this stays empty and every service is removed below.
        val availableServices = ArrayList<Int>()

        GlobalData.driverSettings?.services?.forEach {
            if (it.isChecked == true) {
                availableServices.add(it.id)
            }
        }

        // Removes items from the shared list in place, so the pruning remains on the car type
        // object after this screen closes.
        val iterator = GlobalData.currentCarType?.services?.iterator()
        while (iterator?.hasNext() == true) {
            val service = iterator.next()
            if (!availableServices.contains(service.serviceId)) {
                iterator.remove()
            }
        }

        binding.services.layoutManager = LinearLayoutManager(context)
        binding.services.adapter = GlobalData.currentCarType?.services?.let {
            ServicesAdapter(
                it,
                object : ServicesAdapter.OnCheckedServiceListener {
                    override fun onServiceChecked(position: Int, isChecked: Boolean) {

                        GlobalData.currentCarType?.services?.get(position)?.let {
                            it.isChecked = isChecked
                        }

                        // Posting puts the refresh after the current callback, so notify is not
                        // called while RecyclerView may be in a layout or scroll pass. Every row
                        // is redrawn.
                        binding.services.post {
                            binding.services.adapter?.notifyItemRangeChanged(0, GlobalData.currentCarType?.services?.size ?: 0)
                        }
                    }
                })
        }

        binding.save.transformationMethod = null
        // Save only pops back, because each toggle is already stored in GlobalData.
        binding.save.setOnClickListener {
            back()
        }
    }

    private fun back() {
        activity?.supportFragmentManager?.popBackStack()
    }
}
