/*
 * Displays a one-time snapshot of GlobalData.netWorkStats: whether the network is enabled, its
 * type, the ping, and whether the internet and the server are reachable. The values are read once
 * in onViewCreated and are not refreshed while the screen stays open.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentNetTestBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData

class NetTestFragment : BaseFragment() {

    /**
     * Non-null only while the view exists; cleared in onDestroyView.
     */
    private var _binding: FragmentNetTestBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNetTestBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // выводим данные о сети
        binding.networkStateValue.text = if(GlobalData.netWorkStats != null &&
            GlobalData.netWorkStats!!.isEnabled) {
            getString(R.string.enabled)
        } else {
            getString(R.string.disabled)
        }

        // With null stats the safe call yields null, which leaves the type and ping fields empty.
        binding.networkTypeValue.text = GlobalData.netWorkStats?.networkType

        binding.pingValue.text = GlobalData.netWorkStats?.ping

        binding.internetValue.text = if(GlobalData.netWorkStats != null &&
            GlobalData.netWorkStats!!.isHaveInternet) {
            resources.getString(R.string.yes)
        } else {
            resources.getString(R.string.no)
        }

        binding.serverValue.text = if(GlobalData.netWorkStats != null &&
            GlobalData.netWorkStats!!.isConnectToServer) {
            resources.getString(R.string.yes)
        } else {
            resources.getString(R.string.no)
        }
    }


    companion object {

        fun newInstance(): NetTestFragment {
            return NetTestFragment()
        }
    }
}
