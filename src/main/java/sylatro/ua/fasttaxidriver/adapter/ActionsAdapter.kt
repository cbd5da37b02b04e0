/*
 * Shows driver actions in a RecyclerView, with one inflated row per DriverAction and each row's
 * text built from string resources. The first onCreateViewHolder call stores its parent's Context.
 * onBindViewHolder then passes that shared Context and the item at the given position to
 * ViewHolder.bind, which fills every field. If that Context were still null, each text set through
 * it would be null. The actions list is a public var read by index, so replacing or editing it
 * needs a RecyclerView notify call before rows refresh.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterActionBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.DriverAction

class ActionsAdapter(var actions: ArrayList<DriverAction>) :
    RecyclerView.Adapter<ActionsAdapter.ViewHolder>() {

    /**
     * Set only once, by the first onCreateViewHolder call, and reused by every later bind.
     */
    private var context: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterActionBinding.bind(itemView)

        fun bind(context: Context?, action: DriverAction) {
            binding.actionEndDtTv.text = context?.getString(R.string.until, action.endDt)

            // The time shows "any" when either bound is null or empty; both bounds must be present
            // for the from-to form.
            if (action.timeFrom.isNullOrEmpty() || action.timeTo.isNullOrEmpty()) {
                binding.actionTimeTv.text = context?.getString(R.string.timeDot,
                    context.getString(R.string.anyN))
            } else {
                binding.actionTimeTv.text = context?.getString(R.string.timeDot,
                    context.getString(R.string.fromTo, action.timeFrom,
                        action.timeTo))
            }

            // Only an empty (not null) value is shown as "any"
            if (action.carTypes?.isEmpty() == true) {
                binding.actionCarTypesTv.text = context?.getString(R.string.typesDot,
                    context.getString(R.string.anyP))
            } else {
                // A null carTypes lands here rather than in the "any" branch and is passed as is
                // into the format argument.
                binding.actionCarTypesTv.text = context?.getString(R.string.typesDot,
                    action.carTypes)
            }

            // Sectors follow the same rule as car types: only an empty value gives "any".
            if (action.sectors?.isEmpty() == true) {
                binding.actionSectorsTv.text = context?.getString(R.string.sectorsDot,
                    context.getString(R.string.anyP))
            } else {
                binding.actionSectorsTv.text = context?.getString(R.string.sectorsDot,
                    action.sectors)
            }

            // Progress and order count are passed as strings, and a null value stays null in the
            // format arguments.
            binding.actionOrdersTv.text = context?.getString(R.string.concatProgress,
                action.progress?.toString(), action.ordersCount?.toString())

            // Percent uses integer division: progress 3 of 4 orders gives 300 / 4 = 75, and 1 of 3
            // gives 33. A zero or null count gives 0 instead of dividing by zero.
            val ordersCount = action.ordersCount ?: 0
            binding.actionProgressBar.progress = if (ordersCount == 0) 0
                else (action.progress?.times(100) ?: 0) / ordersCount

            // A rewardType of 0 formats reward with two decimals in the default locale, so 12.5
            // gives "12.50" or "12,50", and adds the currency from GlobalData.driverSettings. Any
            // other value, including null, shows priority and priorityHours instead.
            val reward = if (action.rewardType == 0) {
                context?.getString(R.string.concatCurrency,
                    String.format(Locale.getDefault(), "%.2f", action.reward?.toFloat()),
                    GlobalData.driverSettings?.currency)
            } else {
                context?.getString(R.string.priorityForHours, action.priority?.toString(),
                    action.priorityHours?.toString())
            }

            // Only isEveryday == 1 picks the everyday wording; any other value, including null,
            // uses the plain one.
            if (action.isEveryday == 1) {
                binding.actionDescTv.text = context?.getString(R.string.getMoneyForOrdersEveryDay,
                    reward, action.ordersCount?.toString())
            } else {
                binding.actionDescTv.text = context?.getString(R.string.getMoneyForOrders, reward,
                    action.ordersCount?.toString())
            }
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_action, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, actions[position])
    }
}
