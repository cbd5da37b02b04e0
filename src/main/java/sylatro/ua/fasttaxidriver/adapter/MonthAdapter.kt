/*
 * Binds each finance period to a row with an English month name and the year, and passes taps on
 * to the listener with the position given at bind time.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterMonthBinding
import sylatro.ua.fasttaxidriver.model.FinancePeriod
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One label per finance period, e.g. "March 2024"; a tap reports the row's index in periods.
 */
class MonthAdapter(private val periods: List<FinancePeriod>, private val callback: OnItemClickListener) :
    RecyclerView.Adapter<MonthAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AdapterMonthBinding.bind(itemView)

        fun bind(period: FinancePeriod, position: Int, callback: OnItemClickListener) {
            val cal = Calendar.getInstance()
            // Day 1 first, so a lenient Calendar does not roll e.g. February 31 into March.
            cal[Calendar.DAY_OF_MONTH] = 1
            // period.month is read as 1 to 12, while Calendar months count from 0, so month 3
            // becomes index 2 and is formatted as March.
            cal[Calendar.MONTH] = period.month - 1
            // Only the month name comes from the Calendar, and the year is printed from
            // period.year, so the Calendar's current year does not matter. Locale.ENGLISH keeps
            // the name in English whatever the device language is.
            binding.monthLabel.text = "${SimpleDateFormat("MMMM", Locale.ENGLISH).format(cal.time)} ${period.year}"
            // The listener is replaced on every bind, so a recycled row reports the position of
            // the period it now shows.
            binding.root.setOnClickListener { callback.onItemClick(it, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_month, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = periods.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(periods[position], position, callback)
    }
}
