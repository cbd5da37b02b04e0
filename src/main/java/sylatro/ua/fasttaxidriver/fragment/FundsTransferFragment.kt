/*
 * Screen for moving money from the current driver to another driver chosen by number. Two text
 * watchers copy the typed driver number and amount into driverTo and amount, and paint the
 * transfer button green only when the target is positive, differs from the driver's own number and
 * the amount is positive. The click handler re-checks that same condition before showing the
 * loader and passing the pair to a new presenter. The result comes back through onTransferSuccess
 * or onTransferFailed, and both stop the loader.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentFundsTransferBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.FundsTransferResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FundsTransferPresenter
import sylatro.ua.fasttaxidriver.view.FundsTransferView

class FundsTransferFragment : BaseFragment(), FundsTransferView {

    companion object {

        @JvmStatic
        fun newInstance(): FundsTransferFragment = FundsTransferFragment()
    }

    /**
     * Number parsed from the logged-in username, or 0 when no user is set; the transfer condition
     * rejects this value as a target.
     */
    val driverCall = GlobalData.user?.username?.toInt() ?: 0
    var driverTo: Int = 0
    var amount: Double = 0.0

    private var _binding: FragmentFundsTransferBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        _binding = FragmentFundsTransferBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no transformation method the label is shown exactly as its text is set.
        binding.transfer.transformationMethod = null
        // Starts grey because both fields start empty, leaving driverTo and amount at 0.
        binding.transfer.setBackgroundResource(R.drawable.button_grey)
        binding.transfer.setOnClickListener {
            // The grey colour does not disable the button, so the click checks the condition
            // itself; for example, driverTo 0 or equal to driverCall makes the tap do nothing.
            if (driverTo > 0 && driverTo != driverCall && amount > 0) {

                startLoading()

                // A new presenter is made for each accepted tap, with this fragment as its view.
                val presenter = FundsTransferPresenter(this)
                presenter.send(driverTo, amount)
            }
        }

        binding.driverEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // An emptied field counts as 0.
                driverTo = if (s.toString().isNotEmpty()) s.toString().toInt() else 0

                // Either field can complete the pair, so each watcher tests the full condition
                // against the other field's last stored value.
                if (driverTo > 0 && driverTo != driverCall && amount > 0) {
                    binding.transfer.setBackgroundResource(R.drawable.button_green)
                }
                else {
                    binding.transfer.setBackgroundResource(R.drawable.button_grey)
                }
            }
        })

        binding.amountEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Text that does not parse, such as a lone ".", becomes 0.0, which greys the
                // button.
                amount = if (s.toString().isNotEmpty()) s.toString().toDoubleOrNull() ?: 0.0 else 0.0

                if (driverTo > 0 && driverTo != driverCall && amount > 0) {
                    binding.transfer.setBackgroundResource(R.drawable.button_green)
                }
                else {
                    binding.transfer.setBackgroundResource(R.drawable.button_grey)
                }
            }
        })
    }

    override fun onTransferSuccess(event: FundsTransferResponseEvent) {

        stopLoading()

        // Any non-null success field counts as success. A null response falls to the error branch
        // and ends in the connection error alert.
        if (event.response?.success != null) {

            // The message uses driverTo and amount before the fields are cleared below, because
            // clearing them fires the watchers, which reset both to 0.
            showBaseAlert(getString(R.string.fundsTransfer),
                getString(R.string.fundsTransferredSuccessfully, driverTo, amount), false)

            // The view may have been destroyed while the request was in flight; the alert is still
            // shown, but the fields are left alone.
            if (_binding == null) return
            // Emptying both fields sets driverTo and amount back to 0 and greys the button through
            // the watchers.
            binding.driverEt.setText("")
            binding.amountEt.setText("")
        }
        else {
            if (event.response?.error == "not allowed") {
                showBaseAlert(getString(R.string.error),
                    getString(R.string.functionDisabledByAdministrator), false)
            }
            else if (event.response?.error == "max value") {
                showBaseAlert(getString(R.string.error),
                    getString(R.string.transferAmountExceedMaxValue,
                        GlobalData.driverSettings?.maxTransferBalanceValue,
                        GlobalData.driverSettings?.currency), false)

            }
            else if (event.response?.error == "not found") {
                showBaseAlert(getString(R.string.error),
                    getString(R.string.driverNotFound), false)
            }
            else if (event.response?.error == "not enough") {
                showBaseAlert(getString(R.string.error),
                    getString(R.string.transferErrorNotEnoughFunds), false)
            }
            else {
                // Any error string not matched above, including a null one, is shown as a
                // connection error.
                showBaseAlert(getString(R.string.error),
                    getString(R.string.connectionError), false)
            }
        }
    }

    /**
     * Assumes the host activity is MainActivity, since the cast would throw for any other host.
     */
    override fun onTransferFailed() {

        stopLoading()

        (activity as MainActivity).showConnectionErrorToast()
    }
}
