/*
 * Shows the driver's current payment plan, loads the mandatory and selectable payment options from
 * the server, and lets the driver pick one option and submit it. onViewCreated renders the stored
 * plan from the numeric GlobalData.userProfile.paymentType and asks GetPaymentsPresenter for
 * options. onGetPaymentsSuccess fills the mandatory text and the radio buttons, and installs the
 * radio listener that records currentType, currentText and currentAmount. save() looks that type
 * up in selectablePayments, confirms with the driver and sends its id through SetPaymentPresenter.
 * onSetPaymentSuccess writes the result back into GlobalData and the screen, so the type strings,
 * the numeric codes and the selection fields must stay consistent across these methods.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.FragmentPaymentMethodBinding
import sylatro.ua.fasttaxidriver.extension.addIfNotExist
import sylatro.ua.fasttaxidriver.extension.getAndRemove
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.MandatoryPayment
import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.ProblemReason
import sylatro.ua.fasttaxidriver.model.SelectablePayment
import sylatro.ua.fasttaxidriver.model.Type
import sylatro.ua.fasttaxidriver.network.response.GetPaymentTypesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetPaymentTypeResponseEvent
import sylatro.ua.fasttaxidriver.presenter.GetPaymentsPresenter
import sylatro.ua.fasttaxidriver.presenter.SetPaymentPresenter
import sylatro.ua.fasttaxidriver.view.GetPaymentsView
import sylatro.ua.fasttaxidriver.view.SetPaymentView

class PaymentMethodFragment : BaseFragment(), GetPaymentsView, SetPaymentView {
    /**
     * Set in onCreateView and cleared in onDestroyView; presenter callbacks can arrive after the
     * view is gone, so they check for null before using it.
     */
    private var binding: FragmentPaymentMethodBinding? = null
    private var currentValue: Double = 0.0
    /**
     * A fixed English locale makes every "%.2f" use a dot separator whatever the device locale,
     * e.g. 12.5 becomes "12.50".
     */
    private val locale = Locale.ENGLISH
    /**
     * Holds one of the type constants below once a radio button is chosen; it stays empty until
     * then, and save() does nothing while it is empty.
     */
    private var currentType = ""
    /**
     * Label and formatted amount of the chosen option, shown in the confirmation question;
     * currentText is also shown in the success toast.
     */
    private var currentText = ""
    private var currentAmount = ""

    /**
     * These strings are compared with the type field of server payments; PER_ORDER is only handled
     * for mandatory payments, and the two PER_ORDER_ variants only for selectable ones.
     */
    private val MONTHLY = "MONTHLY"
    private val WEEKLY = "WEEKLY"
    private val DAILY = "DAILY"
    private val PER_ORDER = "PER_ORDER"
    private val PER_ORDER_FIXED = "PER_ORDER_FIXED"
    private val PER_ORDER_PERCENT = "PER_ORDER_PERCENT"

    /**
     * Replaced by setSelectablePayments; it is the only source for getPaymentValue and
     * getPaymentId, so save() finds no id before options have loaded.
     */
    private var selectablePayments: ArrayList<SelectablePayment> = arrayListOf()

    companion object {
        fun newInstance(): PaymentMethodFragment {
            return PaymentMethodFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = FragmentPaymentMethodBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null transformation method removes the button's default all-caps styling, so the label
        // shows as written.
        binding!!.save.transformationMethod = null

        // A non-empty paymentAvailTo means a paid period is already running; the button is hidden,
        // and save() returns early for the same reason.
        if (!GlobalData.userProfile?.paymentAvailTo.isNullOrEmpty()) {
            binding!!.save.visibility = View.GONE
        }

        // Codes used here and in onSetPaymentSuccess: 0 none, 1 monthly, 2 weekly, 3 daily, 4
        // fixed per order, 5 percent per order. A null profile or any other code leaves the layout
        // text unchanged and no button checked.
        when (GlobalData.userProfile?.paymentType) {
            0 -> {
                binding!!.currentTariff.text = getString(R.string.noPaymentType)
            }
            1 -> {
                // Periodic plans show their label with the expiry date, or an empty string when
                // there is no date; per-order plans show only the label.
                binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.MONTHLY), GlobalData.userProfile?.paymentAvailTo?: "")
                binding!!.paymentMonthly.isChecked = true
            }
            2 -> {
                binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.WEEKLY), GlobalData.userProfile?.paymentAvailTo?: "")
                binding!!.paymentWeekly.isChecked = true
            }
            3 -> {
                binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.DAILY), GlobalData.userProfile?.paymentAvailTo?: "")
                binding!!.paymentDaily.isChecked = true
            }
            4 -> {
                binding!!.currentTariff.text = getString(R.string.ORDER_FIXED)
                binding!!.paymentOrderFixed.isChecked = true
            }
            5 -> {
                binding!!.currentTariff.text = getString(R.string.ORDER_PERCENT)
                binding!!.paymentOrderPercent.isChecked = true
            }
        }

        binding!!.save.setOnClickListener { save() }

        // The request is only made while attached to a context; each presenter callback calls
        // stopLoading to end this loading state.
        context?.let {
            startLoading()
            GetPaymentsPresenter(this).get()
        }
    }

    override fun onSetPaymentSuccess(event: SetPaymentTypeResponseEvent) {
        // Loading stops before the binding check, so the indicator is cleared even when the view
        // is already destroyed.
        stopLoading()
        if (binding == null) return
        // The nullable equals returns false for a null response or error, so those cases fall
        // through to the success branch.
        if (event.response?.error.equals("not enough")) {
            showBaseAlert(
                context?.getString(R.string.error),
                context?.getString(R.string.changePaymentErrorNotEnoughFunds),
                false
            )
        } else {
            // The elvis alert runs only when success is null; the let block itself returns Unit,
            // so a non-null success never reaches the alert.
            event.response?.success?.let { serverDate ->
                (activity as MainActivity).showCustomToast(getString(R.string.payment_changed, currentText))
                // A non-empty date marks the plan active: the button is hidden, the PAYMENT_TYPE
                // block is removed, an information entry is added and the diagnostic alert is
                // refreshed. An empty date still updates the type below but leaves the block lists
                // untouched.
                if (!serverDate.isNullOrEmpty()) {
                    binding!!.save.visibility = View.GONE
                    GlobalData.driverSettings?.paymentActive = true
                    GlobalData.blocksWorkList.getAndRemove(ProblemReason.PAYMENT_TYPE)
                    GlobalData.informationList.addIfNotExist(
                        Problem(
                            getString(R.string.paymentTypeSet),
                            getString(R.string.paymentTypeSet), ProblemReason.PAYMENT_TYPE, Type.INFORMATION
                        )
                    )
                    (activity as MainActivity).updateDiagnosticAlert()
                }

                // currentType is read at response time, not at send time. Periodic types store
                // serverDate as the new expiry; the per-order types keep the previous
                // paymentAvailTo.
                when (currentType) {
                    MONTHLY -> {
                        GlobalData.userProfile?.paymentType = 1
                        GlobalData.userProfile?.paymentAvailTo = serverDate
                        binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.MONTHLY), GlobalData.userProfile?.paymentAvailTo?: "")
                        binding!!.paymentMonthly.isChecked = true
                    }
                    WEEKLY -> {
                        GlobalData.userProfile?.paymentType = 2
                        GlobalData.userProfile?.paymentAvailTo = serverDate
                        binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.WEEKLY), GlobalData.userProfile?.paymentAvailTo?: "")
                        binding!!.paymentWeekly.isChecked = true
                    }
                    DAILY -> {
                        GlobalData.userProfile?.paymentType = 3
                        GlobalData.userProfile?.paymentAvailTo = serverDate
                        binding!!.currentTariff.text = getString(R.string.payment_to, getString(R.string.DAILY), GlobalData.userProfile?.paymentAvailTo?: "")
                        binding!!.paymentDaily.isChecked = true
                    }
                    PER_ORDER_FIXED -> {
                        GlobalData.userProfile?.paymentType = 4
                        binding!!.currentTariff.text = getString(R.string.ORDER_FIXED)
                        binding!!.paymentOrderFixed.isChecked = true
                    }
                    PER_ORDER_PERCENT -> {
                        GlobalData.userProfile?.paymentType = 5
                        binding!!.currentTariff.text = getString(R.string.ORDER_PERCENT)
                        binding!!.paymentOrderPercent.isChecked = true
                    }
                }
            } ?:
            showBaseAlert(
                context?.getString(R.string.error),
                context?.getString(R.string.payment_not_changed),
                false
            )
        }
    }

    override fun onSetPaymentFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onGetPaymentsSuccess(event: GetPaymentTypesResponseEvent) {
        stopLoading()
        if (binding == null) return
        // A null or empty mandatory list hides both its title and its text.
        val mandatoryPayments = event.mandatoryPayments
        if (!mandatoryPayments.isNullOrEmpty()) {
            binding!!.mandatoryPaymentsTitle.visibility = View.VISIBLE
            binding!!.mandatoryPayments.visibility = View.VISIBLE
            setMandatoryPayments(mandatoryPayments)
        } else {
            binding!!.mandatoryPaymentsTitle.visibility = View.GONE
            binding!!.mandatoryPayments.visibility = View.GONE
        }

        val selectablePayments = event.selectablePayments
        // With no selectable options there is nothing to submit, so the save button is hidden.
        if (!selectablePayments.isNullOrEmpty()) {
            setSelectablePayments(selectablePayments)
        } else {
            binding!!.save.visibility = View.GONE
        }
    }

    override fun onGetPaymentsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    /**
     * Appends one line per payment to the text view, so repeated calls add to the existing text;
     * unknown types are skipped. For example, MONTHLY with amount 150.0 passes the monthly label,
     * "150.00" and the currency to concatCurrency2. The currency comes from driverSettings and is
     * null when those settings are missing.
     */
    private fun setMandatoryPayments(mandatoryPayments: ArrayList<MandatoryPayment>) {
        mandatoryPayments.forEach { payment ->
            when (payment.type) {
                MONTHLY -> {
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.mandatoryPayments.append(
                        getString(R.string.concatCurrency2,
                            getString(R.string.MONTHLY),
                            String.format(locale, "%.2f", payment.amount),
                            currency
                        ) + '\n'
                    )
                }
                WEEKLY -> {
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.mandatoryPayments.append(
                        getString(R.string.concatCurrency2,
                            getString(R.string.WEEKLY),
                            String.format(locale, "%.2f", payment.amount),
                            currency
                        ) + '\n'
                    )
                }
                DAILY -> {
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.mandatoryPayments.append(
                        getString(R.string.concatCurrency2,
                            getString(R.string.DAILY),
                            String.format(locale, "%.2f", payment.amount),
                            currency
                        ) + '\n'
                    )
                }
                // A PER_ORDER line has a fixed part and a percent part: amount 5.0 and percent
                // 10.0 produce "5.00" with the currency, then a space, then "10.00" with "%".
                PER_ORDER -> {
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.mandatoryPayments.append(
                        getString(R.string.concatCurrency2,
                            getString(R.string.PER_ORDER),
                            String.format(locale, "%.2f", payment.amount),
                            currency
                        ) + ' ' +
                                getString(R.string.concatCurrency, String.format(locale, "%.2f", payment.percent), "%") + '\n'
                    )
                }
            }
        }
    }

    private fun setSelectablePayments(selectablePayments: ArrayList<SelectablePayment>) {
        // Kept for the later id and amount lookups. Only buttons whose type appears in the list
        // are made visible here; the others keep the visibility set in the layout.
        this.selectablePayments = selectablePayments
        selectablePayments.forEach { payments ->
            when (payments.type) {
                MONTHLY -> {
                    binding!!.paymentMonthly.visibility = View.VISIBLE
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.paymentMonthly.text =
                        getString(R.string.concatCurrency2, getString(R.string.MONTHLY), String.format(locale, "%.2f", payments.amount), currency)
                }
                WEEKLY -> {
                    binding!!.paymentWeekly.visibility = View.VISIBLE
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.paymentWeekly.text =
                        getString(R.string.concatCurrency2, getString(R.string.WEEKLY), String.format(locale, "%.2f", payments.amount), currency)
                }
                DAILY -> {
                    binding!!.paymentDaily.visibility = View.VISIBLE
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.paymentDaily.text =
                        getString(R.string.concatCurrency2, getString(R.string.DAILY), String.format(locale, "%.2f", payments.amount), currency)
                }
                PER_ORDER_FIXED -> {
                    binding!!.paymentOrderFixed.visibility = View.VISIBLE
                    val currency = GlobalData.driverSettings?.currency
                    binding!!.paymentOrderFixed.text =
                        getString(R.string.concatCurrency2, getString(R.string.ORDER_FIXED), String.format(locale, "%.2f", payments.amount), currency)
                }
                // For the percent option the amount is shown with "%" instead of the currency, so
                // its amount field holds a percentage.
                PER_ORDER_PERCENT -> {
                    binding!!.paymentOrderPercent.visibility = View.VISIBLE
                    binding!!.paymentOrderPercent.text =
                        getString(R.string.concatCurrency2, getString(R.string.ORDER_PERCENT), String.format(locale, "%.2f", payments.amount), "%")
                }
            }
        }

        // The buttons checked in onViewCreated were checked before this listener existed, so they
        // do not set currentType; the driver must tap an option before save() acts.
        binding!!.radioGroup.setOnCheckedChangeListener {
                _, checkedId ->
            when (checkedId) {
                R.id.paymentMonthly -> {
                    currentType = MONTHLY
                    currentText = getString(R.string.MONTHLY)
                    // Amounts are looked up by type, so an option the server did not send formats
                    // as "0.00".
                    currentAmount = getString(R.string.concatCurrency, String.format(locale, "%.2f", getPaymentValue(currentType)), GlobalData.driverSettings?.currency)
                }
                R.id.paymentWeekly -> {
                    currentType = WEEKLY
                    currentText = getString(R.string.WEEKLY)
                    currentAmount = getString(R.string.concatCurrency, String.format(locale, "%.2f", getPaymentValue(currentType)), GlobalData.driverSettings?.currency)
                }
                R.id.paymentDaily -> {
                    currentType = DAILY
                    currentText = getString(R.string.DAILY)
                    currentAmount = getString(R.string.concatCurrency, String.format(locale, "%.2f", getPaymentValue(currentType)), GlobalData.driverSettings?.currency)
                }
                R.id.paymentOrderFixed -> {
                    currentType = PER_ORDER_FIXED
                    currentText = getString(R.string.ORDER_FIXED)
                    currentAmount = getString(R.string.concatCurrency, String.format(locale, "%.2f", getPaymentValue(currentType)), GlobalData.driverSettings?.currency)
                }
                R.id.paymentOrderPercent -> {
                    currentType = PER_ORDER_PERCENT
                    currentText = getString(R.string.ORDER_PERCENT)
                    currentAmount = getString(R.string.concatCurrency, String.format(locale, "%.2f", getPaymentValue(currentType)), "%")
                }
            }
            // Stores the numeric amount of the chosen type, 0.0 when it is not in the list.
            currentValue = getPaymentValue(currentType)
        }
    }

    /**
     * Returns the amount of the first payment whose type matches, or 0.0 when none matches.
     */
    private fun getPaymentValue(paymentType: String): Double {
        selectablePayments.forEach { it ->
            if (it.type == paymentType) {
                return it.amount
            }
        }
        return 0.0
    }

    /**
     * Returns the id of the first matching payment, or 0 when none matches; save() treats 0 as
     * "not found" and sends nothing.
     */
    private fun getPaymentId(paymentType: String): Int {
        selectablePayments.forEach { it ->
            if (it.type == paymentType) {
                return it.id
            }
        }
        return 0
    }

    /**
     * Three guards come before any request: no option chosen, a paid period still running, and no
     * id for the chosen type. Only then does the driver see the confirmation dialog.
     */
    fun save() {
        if (currentType != "") {
            if (!GlobalData.userProfile?.paymentAvailTo.isNullOrEmpty()) {
                return
            }
            // The id is fixed before the dialog opens, while the labels used after the response
            // are read from the current fields at that time.
            val paymentId = getPaymentId(currentType)
            if (paymentId == 0) {
                return
            }

            showBaseAlert(getString(R.string.change_tariff),
                getString(R.string.payment_change_question, currentText, currentAmount),
                true, getString(R.string.yes), object: AlertCallBack {
                    override fun clickedOk() {
                        // Skipped when the fragment is no longer attached, so no request is
                        // started without a context.
                        context?.let {
                            startLoading()
                            SetPaymentPresenter(this@PaymentMethodFragment).send(paymentId)
                        }
                    }
                    // Cancelling keeps the current selection and sends nothing.
                    override fun clickedCancel() {
                    }
                }, getString(R.string.no)
            )
        }
    }
}
