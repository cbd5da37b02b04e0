/*
 * Shows the driver's earnings for the current month and routes taps to the finance sub-screens.
 * When the view is created, it asks the presenter made in onAttach for earnings from the first day
 * of the month at 00:00 up to now. The success or failure callback then fills three counters. Each
 * button either opens another fragment in R.id.container on the back stack, or, depending on
 * GlobalData status and settings, shows an alert or an external web page.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentFinancesBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.GetEarningResponseEvent
import sylatro.ua.fasttaxidriver.presenter.GetEarningsPresenter
import sylatro.ua.fasttaxidriver.view.GetEarningsView

class FinancesFragment : BaseFragment(), GetEarningsView {

    private var _binding: FragmentFinancesBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView,
     * so the presenter callbacks check _binding before touching views.
     */
    private val binding get() = _binding!!
    lateinit var presenter: GetEarningsPresenter

    private val locale = Locale.ENGLISH
    /**
     * Formats both ends of the earnings request. The English locale keeps the digits ASCII
     * whatever the device language is.
     */
    private var dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", locale)

    companion object {
        fun newInstance(): FinancesFragment {
            return FinancesFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onGetEarningsSuccess(event: GetEarningResponseEvent) {
        stopLoading()
        // The response can arrive after the view has been destroyed. Without this guard the
        // binding getter would throw.
        if (_binding == null) return
        if (event.earnings != null) {
            // Net income is the sum of price minus commission over all earnings. For example, (100
            // - 10) + (50 - 5) shows "135.00" followed by the currency, and an empty list shows
            // "0.00".
            binding.money.text =
                String.format(
                    locale,
                    "%.2f %s",
                    event.earnings!!.map { it.price - it.commission }.sum(),
                    GlobalData.driverSettings?.currency
                )
            binding.totalOrder.text = event.earnings!!.size.toString()
            // status 6 marks a completed order
            binding.doneOrders.text =
                event.earnings!!.filter { it.statusId == 6 }.size.toString()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onGetEarningsFailed() {
        stopLoading()
        // Same guard as in the success callback; the loader is stopped first in either case.
        if (_binding == null) return
        (activity as MainActivity).showConnectionErrorToast()
        binding.money.text = "0"
        binding.totalOrder.text = "0"
        binding.doneOrders.text = "0"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here so it exists before onViewCreated calls presenter.get.
        presenter = GetEarningsPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFinancesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.details.setOnClickListener { details() }
        binding.payment.setOnClickListener { payment() }
        binding.transactions.setOnClickListener { transactions() }
        binding.boostBalance.setOnClickListener { boostBalance() }
        binding.transfer.setOnClickListener { transfer() }
        binding.actions.setOnClickListener { actions() }

        // Builds the start of the current month by setting the day to 1 and the hours and minutes
        // to 0. Seconds are left unchanged, but the format drops them. Called on the 15th at
        // 14:30, the request covers 01-MM-yyyy 00:00 to 15-MM-yyyy 14:30.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)

        startLoading()
        presenter.get(
            dateFormat.format(calendar.time),
            dateFormat.format(Calendar.getInstance().time)
        )
    }

    private fun details() {
        // Added to the back stack under the class name so that Back returns to this screen;
        // transactions, transfer and actions follow the same pattern.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, EarningDetailsFragment.newInstance())
            ?.addToBackStack(EarningDetailsFragment::class.java.name)
            ?.commit()
    }

    private fun payment() {
        // Statuses 0, 1, 4, 5 and 6 block changing the payment method. With any other status, or
        // when GlobalData.status is null, the payment screen opens.
        if (GlobalData.status?.statusId == 0 ||
            GlobalData.status?.statusId == 1 ||
            GlobalData.status?.statusId == 4 ||
            GlobalData.status?.statusId == 5 ||
            GlobalData.status?.statusId == 6
        ) {
            showBaseAlert(
                getString(R.string.error), getString(R.string.paymentChangeOrderError),
                false
            )
        } else {
            val fragment = PaymentMethodFragment.newInstance()
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, fragment)
                ?.addToBackStack(fragment.javaClass.name)
                ?.commit()
        }
    }

    private fun transactions() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, TransactionsFragment.newInstance())
            ?.addToBackStack(TransactionsFragment::class.java.name)
            ?.commit()
    }

    private fun boostBalance() {
        // Opens the charge page only when paymentAvailTo is null or empty (no plan) and
        // chargeWebPage is non-empty; otherwise the tap does nothing.
        if (GlobalData.userProfile?.paymentAvailTo.isNullOrEmpty()) {
            if (GlobalData.driverSettings?.chargeWebPage != null &&
                (GlobalData.driverSettings?.chargeWebPage != null && !GlobalData.driverSettings?.chargeWebPage.isNullOrEmpty())
            ) {
                // The URL is handed to whichever app handles ACTION_VIEW for it, started in a new
                // task.
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        GlobalData.driverSettings?.chargeWebPage
                    )
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    private fun transfer() {
        // The alert appears only when settings are loaded and forbid transfers. With no settings
        // loaded, the transfer screen opens.
        if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.allowTransferBalance) {
            showBaseAlert(
                getString(R.string.error), getString(R.string.functionDisabledByAdministrator),
                false, null
            )
        } else {
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, FundsTransferFragment.newInstance())
                ?.addToBackStack(FundsTransferFragment::class.java.name)
                ?.commit()
        }
    }

    private fun actions() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.container, ActionsFragment.newInstance())
            ?.addToBackStack(ActionsFragment::class.java.name)
            ?.commit()
    }
}
