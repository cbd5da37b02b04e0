/*
 * Screen showing a literal version string and a device identifier, with two links that open alerts
 * holding the license and privacy texts. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentAboutBinding
import sylatro.ua.fasttaxidriver.helper.getUniquePseudoId

class AboutFragment : BaseFragment() {

    private var _binding: FragmentAboutBinding? = null
    /**
     * A non-null accessor over _binding; reading it after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself outlives its
        // view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The version is a literal passed into the format resource, so it must be edited by
            // hand.
            version.text = getString(R.string.version, "1.3.01")
            deviceId.text = getString(R.string.deviceId, getUniquePseudoId())
            license.setOnClickListener { showBaseAlert(getString(R.string.eula), getString(R.string.licenseText)) }
            policy.setOnClickListener { showBaseAlert(getString(R.string.privacy), getString(R.string.privacyText)) }
        }
    }
}
