/*
 * Shows the driver three lists of current issues, read from GlobalData: problems that block work,
 * problems that interfere with work, and informational items. Tapping an item opens the matching
 * fix, which is either an activity alert or a test or payment screen swapped into R.id.container
 * with a back-stack entry. While the view exists, the fragment listens on EventBus for power-save,
 * network and location events, and each one rebuilds all three lists from the current GlobalData
 * contents. When the view is destroyed, MainActivity is asked to update its diagnostic alert.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.InformationAdapter
import sylatro.ua.fasttaxidriver.adapter.ProblemsAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentDiagnosticBinding
import sylatro.ua.fasttaxidriver.events.PowerSaveDisabled
import sylatro.ua.fasttaxidriver.events.PowerSaveEnabled
import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.events.network.ConnectionEstablished
import sylatro.ua.fasttaxidriver.events.network.ConnectionLost
import sylatro.ua.fasttaxidriver.events.network.InternetDisabled
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.ProblemReason

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiagnosticFragment : BaseFragment() {

    private var _binding: FragmentDiagnosticBinding? = null
    private val binding
        get() = _binding!!

    /**
     * These adapters are recreated on every refresh.
     */
    private var blockingWorkAdapter: ProblemsAdapter? = null
    private var interferesWorkAdapter: ProblemsAdapter? = null
    private var informationAdapter: InformationAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDiagnosticBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The host activity must be a MainActivity, because the cast is unchecked. The alert is
     * refreshed after the view is torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        _binding = null
        (activity as MainActivity).updateDiagnosticAlert()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)
        refreshDiagnostic()
    }

    /**
     * Builds new adapters over the shared GlobalData lists. Each click handler indexes the same
     * GlobalData list by the clicked position at click time. New layout managers are attached on
     * every call.
     */
    private fun refreshDiagnostic() {
        // The cast is done once, and the click listeners below capture the result.
        val activity = activity as MainActivity
        blockingWorkAdapter =
            ProblemsAdapter(GlobalData.blocksWorkList, object : ProblemsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item = GlobalData.blocksWorkList[position]
                    val reason = item.reason
                    // Blocking problems map as follows: GPS and ENERGY_SAVING open activity
                    // alerts, SERVER_CONNECTION opens the network test, SATELLITE_CONNECTION opens
                    // the GPS test, and PAYMENT_TYPE opens payment methods. Any other reason is
                    // ignored.
                    when (reason) {
                        ProblemReason.GPS -> activity.showGPSAlert()
                        ProblemReason.SERVER_CONNECTION -> showNetworkDialog()
                        ProblemReason.SATELLITE_CONNECTION -> showGpsDialog()
                        ProblemReason.ENERGY_SAVING -> activity.showPowerAlert()
                        ProblemReason.PAYMENT_TYPE -> showPaymentFragment()
                        else -> { }
                    }
                }
            })
        interferesWorkAdapter =
            ProblemsAdapter(GlobalData.interferesWorkList, object : ProblemsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item = GlobalData.interferesWorkList[position]
                    val reason = item.reason
                    // Uses the same mapping as the blocking list, but indexes interferesWorkList.
                    when (reason) {
                        ProblemReason.GPS -> activity.showGPSAlert()
                        ProblemReason.SERVER_CONNECTION -> showNetworkDialog()
                        ProblemReason.SATELLITE_CONNECTION -> showGpsDialog()
                        ProblemReason.ENERGY_SAVING -> activity.showPowerAlert()
                        ProblemReason.PAYMENT_TYPE -> showPaymentFragment()
                        else -> { }
                    }
                }
            })
        // Informational items have a narrower mapping. Both GPS and SATELLITE_CONNECTION open the
        // GPS test, and ENERGY_SAVING does nothing.
        informationAdapter =
            InformationAdapter(GlobalData.informationList, object : InformationAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item = GlobalData.informationList[position]
                    val reason = item.reason
                    when (reason) {
                        ProblemReason.SERVER_CONNECTION -> showNetworkDialog()
                        ProblemReason.GPS, ProblemReason.SATELLITE_CONNECTION -> showGpsDialog()
                        ProblemReason.PAYMENT_TYPE -> showPaymentFragment()
                        else -> {}
                    }
                }
            })

        binding.rvBlockWork.layoutManager = LinearLayoutManager(binding.rvBlockWork.context)
        binding.rvBlockWork.adapter = blockingWorkAdapter

        binding.rvInterferesWork.layoutManager = LinearLayoutManager(binding.rvInterferesWork.context)
        binding.rvInterferesWork.adapter = interferesWorkAdapter

        binding.rvInformation.layoutManager = LinearLayoutManager(binding.rvInformation.context)
        binding.rvInformation.adapter = informationAdapter
    }

    /**
     * Replaces this screen and pushes a back-stack entry named after GpsTestFragment, so Back
     * returns to diagnostics. The second newInstance call only supplies the class name. The call
     * chain does nothing if the fragment is detached.
     */
    internal fun showGpsDialog() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, GpsTestFragment.newInstance())
            ?.addToBackStack(GpsTestFragment.newInstance().javaClass.name)
            ?.commit()
    }

    /**
     * Works the same way as showGpsDialog, but opens NetTestFragment.
     */
    internal fun showNetworkDialog() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, NetTestFragment.newInstance())
            ?.addToBackStack(NetTestFragment.newInstance().javaClass.name)
            ?.commit()
    }

    /**
     * Works the same way as showGpsDialog, but opens PaymentMethodFragment.
     */
    internal fun showPaymentFragment() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, PaymentMethodFragment.newInstance())
            ?.addToBackStack(PaymentMethodFragment.newInstance().javaClass.name)
            ?.commit()
    }

    /**
     * Each subscriber ignores its event payload and simply rebuilds the lists. Delivery on the
     * main thread is required because refreshDiagnostic touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun powerSaveEnabled(data: PowerSaveEnabled) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun powerSaveDisabled(data: PowerSaveDisabled) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectionLost(data: ConnectionLost) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectionEstablished(data: ConnectionEstablished) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internetDisabled(data: InternetDisabled) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun satellitesStateChanged(satellitesStateChanged: SatellitesStateChanged) {
        refreshDiagnostic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun providerStateChanged(providerStateChanged: ProviderStateChanged) {
        refreshDiagnostic()
    }

    companion object {
        /**
         * Takes no arguments, because all data comes from GlobalData.
         */
        fun newInstance() = DiagnosticFragment()
    }
}
