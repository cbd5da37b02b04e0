/*
 * Shows the price breakdown of one order, which is passed in as a Serializable argument under the
 * key "order". newInstance packs the order into the fragment arguments, and onViewCreated reads it
 * back. It then computes the total as the price minus the fixed and percent parts of both
 * commissions and fills the bound views. Optional rows are hidden when they are empty. Money is
 * shown with two decimals in an English locale.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentOrderDetailsBinding
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.model.OrderDetails
import java.util.Locale

class OrderDetailsFragment : BaseFragment() {

    private var _binding: FragmentOrderDetailsBinding? = null
    private val binding: FragmentOrderDetailsBinding
        get() = _binding!!

    /**
     * A fixed English locale keeps the decimal separator a dot whatever the device language, so
     * 12.5 shows as "12.50".
     */
    private val locale: Locale = Locale.ENGLISH

    companion object {
        fun newInstance(order: OrderDetails): OrderDetailsFragment {

            val args = Bundle(1)
            args.putSerializable("order", order)

            val fragment = OrderDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument fails at once with a NullPointerException, and a value of another
        // type fails the cast with a ClassCastException.
        val order =
            arguments?.getSerializable("order")?.let { it as OrderDetails }
                ?: throw java.lang.NullPointerException()

        // Total = Price - Commission (id + aggregator)
        val totalPrice =
            order.price - order.commissionIdsFixed - order.commissionIdsPercent -
                    order.commissionAggregatorFixed - order.commissionAggregatorPercent

        // For example, a price of 100 with id commissions 5 and 3 and aggregator commissions 2 and
        // 4 gives a total of 86.00, shown in both amount and total.
        binding.apply {
            amount.text = String.format(locale, "%.2f", totalPrice)
            date.text = order.orderDt
            taxi.text = order.taxiName

            address0.text = order.address0

            // The same rule applies to address1 through address4 and comments: a null or empty
            // value hides the row with GONE, and otherwise the row is made visible and filled.
            // Both branches set visibility explicitly.
            if (order.address1.isNullOrEmpty()) {
                address1.visibility = View.GONE
            } else {
                address1.visibility = View.VISIBLE
                address1.text = order.address1
            }

            if (order.address2.isNullOrEmpty()) {
                address2.visibility = View.GONE
            } else {
                address2.visibility = View.VISIBLE
                address2.text = order.address2
            }

            if (order.address3.isNullOrEmpty()) {
                address3.visibility = View.GONE
            } else {
                address3.visibility = View.VISIBLE
                address3.text = order.address3
            }

            if (order.address4.isNullOrEmpty()) {
                address4.visibility = View.GONE
            } else {
                address4.visibility = View.VISIBLE
                address4.text = order.address4
            }

            if (order.comments.isNullOrEmpty()) {
                comments.visibility = View.GONE
            } else {
                comments.visibility = View.VISIBLE
                comments.text = order.comments
            }

            tariff.text = order.carTypeName

            // Service names are joined with a space after each one, so two services give "A B ". A
            // null or empty services list leaves the string empty and hides the row.
            var servicesStr = ""
            order.services?.let { it ->
                for (service in it) {
                    servicesStr += "${service.name} "
                }
            }
            if (servicesStr.isEmpty()) {
                services.visibility = View.GONE
            } else {
                services.visibility = View.VISIBLE
                services.text = servicesStr
            }

            // Ids outside 0 to 3 leave the payment text as it was inflated from the layout.
            when (order.paymentTypeId) {
                0 -> //cash
                    payment.text = payment.context.getString(R.string.cash)
                1 -> //creditCard
                    payment.text = payment.context.getString(R.string.creditCard)
                2 -> //bonus
                    payment.text = payment.context.getString(R.string.bonus)
                3 -> //cashless
                    payment.text = payment.context.getString(R.string.cashless)
            }

            // concatKilometers and concatMinus are format string resources that take the already
            // formatted number as their argument.
            distance.text = getString(R.string.concatKilometers, String.format(locale, "%.2f", order.distance))
            stayTime.text = TimeUtil.getTimeString(order.stayTime)
            tripTime.text = TimeUtil.getTimeString(order.tripTime)
            price.text = String.format(locale, "%.2f", order.price)
            discount.text = getString(R.string.concatMinus, String.format(locale, "%.2f", order.discountFixed))
            // Each commission line shows its fixed and percent parts summed, so 5 and 3 show as
            // 8.00 through concatMinus.
            commissionIds.text =
                getString(R.string.concatMinus, String.format(locale, "%.2f", order.commissionIdsFixed + order.commissionIdsPercent))
            commissionAggregator.text =
                getString(R.string.concatMinus, String.format(locale, "%.2f", order.commissionAggregatorFixed + order.commissionAggregatorPercent))
            total.text = String.format(locale, "%.2f", totalPrice)
        }
    }
}
