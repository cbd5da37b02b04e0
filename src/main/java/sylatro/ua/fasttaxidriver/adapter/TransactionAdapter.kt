/*
 * Renders a driver's balance transactions: the date, the amount with its currency, a plus or minus
 * icon and a description chosen by transaction type. Rows arrive in pages through addItems, which
 * only appends and never removes earlier rows. The Context comes from the first parent inflated
 * into and is passed to each bind for colours and strings. The currency is read from
 * GlobalData.driverSettings each time a row is bound.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterTransactionBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Transaction

class TransactionAdapter(
    private var transactions: ArrayList<Transaction>
) : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {

    /**
     * Captured once in onCreateViewHolder and reused for every bind. While it is null, text
     * colours are not set and the description calls yield null.
     */
    private var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterTransactionBinding.bind(itemView)

        fun bind(
            context: Context?,
            transaction: Transaction
        ) {
            binding.date.text = transaction.dt
            // Formats with two decimals in the default locale, so -12.5 with currency X becomes
            // "-12.50 X". The decimal separator may be a comma where the locale uses one.
            binding.operation.text =
                String.format("%.2f %s", transaction.amount, GlobalData.driverSettings?.currency)

            // Only strictly positive amounts count as credits. Zero falls into the red minus
            // branch like a debit.
            if (transaction.amount > 0) {
                if (context != null) {
                    binding.operation.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.setting_title_color
                        )
                    )
                }

                binding.operationIcon.setImageResource(R.drawable.transaction_plus)
            } else {
                if (context != null) {
                    binding.operation.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRed
                        )
                    )
                }

                binding.operationIcon.setImageResource(R.drawable.transaction_minus)
            }

            // Each typeId from 1 to 33 picks its own string resource, and ids outside that range
            // match no branch and leave the description text untouched. Types tied to an order
            // pass the address as the format argument, with a null address replaced by an empty
            // string.
            when(transaction.typeId) {
                1 -> binding.text.text = context?.getString(R.string.transactionCommissionIdsFixed, transaction.address ?: "")
                2 -> binding.text.text = context?.getString(R.string.transactionCommissionIdsPercent, transaction.address ?: "")
                3 -> binding.text.text = context?.getString(R.string.transactionCommissionAggregatorFixed, transaction.address ?: "")
                4 -> binding.text.text = context?.getString(R.string.transactionCommissionAggregatorPercent, transaction.address ?: "")
                5 -> binding.text.text = context?.getString(R.string.dailyPayment)
                6 -> binding.text.text = context?.getString(R.string.boardingFixedCommission)
                7 -> binding.text.text = context?.getString(R.string.boardingPercentCommission)
                8 -> binding.text.text = context?.getString(R.string.balanceChangeByAdministrator)
                9 -> binding.text.text = context?.getString(R.string.refundForOrder, transaction.address ?: "")
                10 -> binding.text.text = context?.getString(R.string.action)
                11 -> binding.text.text = context?.getString(R.string.clientCommission, transaction.address ?: "")
                12 -> binding.text.text = context?.getString(R.string.clientBalanceChange)
                // The referral reward is formatted with transaction.referral instead of the
                // address.
                13 -> binding.text.text = context?.getString(R.string.rewardForReferral, transaction.referral)
                14 -> binding.text.text = context?.getString(R.string.penalty)
                15 -> binding.text.text = context?.getString(R.string.weeklyPayment)
                16 -> binding.text.text = context?.getString(R.string.buyMonthlyPayment)
                17 -> binding.text.text = context?.getString(R.string.buyWeeklyPayment)
                18 -> binding.text.text = context?.getString(R.string.buyDailyPayment)
                19 -> binding.text.text = context?.getString(R.string.balanceReplenishmentByAdministrator)
                // Transfers between drivers, in either direction, are formatted with the other
                // driver's value converted to text.
                20 -> binding.text.text = context?.getString(R.string.fundsTransferToDriver, transaction.otherDriver.toString())
                21 -> binding.text.text = context?.getString(R.string.fundsTransferFromDriver, transaction.otherDriver.toString())
                22 -> binding.text.text = context?.getString(R.string.monthlyPayment)
                23 -> binding.text.text = context?.getString(R.string.terminalReplenishment)
                24 -> binding.text.text = context?.getString(R.string.terminalReplenishmentCanceled)
                25 -> binding.text.text = context?.getString(R.string.canceledOrderCompensation)
                26 -> binding.text.text = context?.getString(R.string.cashlessOrderCompensation)
                27 -> binding.text.text = context?.getString(R.string.discountCompensation)
                28 -> binding.text.text = context?.getString(R.string.bonusCompensation)
                29 -> binding.text.text = context?.getString(R.string.refundAfterCommissionRecalculation)
                30 -> binding.text.text = context?.getString(R.string.rollbackCommission, transaction.address ?: "")
                31 -> binding.text.text = context?.getString(R.string.cancelBonusCompensation)
                32 -> binding.text.text = context?.getString(R.string.rewardForClientReferralByPhone)
                33 -> binding.text.text = context?.getString(R.string.rewardForClientReferralByApplication)
            }
        }
    }

    /**
     * Appends after the existing items rather than replacing them, so repeated calls accumulate
     * pages. The new rows are reported as inserted at the end.
     */
    fun addItems(transactions: ArrayList<Transaction>) {
        this.transactions.addAll(transactions)
        // Inside this method the name transactions means the parameter, so its size is the new
        // batch, while itemCount already includes that batch. With 20 rows and 10 added, the
        // inserted range starts at 30 − 10 = 20 and covers 10 rows.
        notifyItemRangeInserted(itemCount - transactions.size, transactions.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Kept from the first parent so that binds, which get no parent, can still resolve colours
        // and strings.
        if (context == null) context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_transaction, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, transactions[position])
    }
}
