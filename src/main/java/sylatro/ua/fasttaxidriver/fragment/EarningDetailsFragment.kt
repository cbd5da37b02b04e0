/*
 * Shows a driver's earnings month by month: a horizontal month list, a bar chart of the daily sums
 * in the chosen month, and a list of the orders for the chosen day. onViewCreated asks for finance
 * periods, onGetFinancePeriodsSuccess sorts them and selects the newest, and initView sets up the
 * chart and draws that month. drawFinancesBar rebuilds the bars and calls drawOrdersHistory, which
 * requests earnings for one day; onGetEarningsSuccess then fills the order list. The fields
 * periods, mPosition, financeBarElements and entries hold the selection and are shared by the
 * chart, the axis formatter and the click handlers, so they must be updated before anything is
 * redrawn.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.MonthAdapter
import sylatro.ua.fasttaxidriver.adapter.OrderAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentEarningDetailsBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Earning
import sylatro.ua.fasttaxidriver.model.FinanceBarElement
import sylatro.ua.fasttaxidriver.model.FinancePeriod
import sylatro.ua.fasttaxidriver.network.response.GetEarningResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetFinancePeriodsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.OrderDetailsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.GetEarningsPresenter
import sylatro.ua.fasttaxidriver.presenter.GetFinancePeriodsPresenter
import sylatro.ua.fasttaxidriver.presenter.OrderDetailsPresenter
import sylatro.ua.fasttaxidriver.view.GetEarningsView
import sylatro.ua.fasttaxidriver.view.GetFinancePeriodsView
import sylatro.ua.fasttaxidriver.view.OrderDetailsView

/**
 * Each presenter is built with this fragment and reports back through the matching success or
 * failure callback below.
 */
class EarningDetailsFragment : BaseFragment(), GetFinancePeriodsView, GetEarningsView, OrderDetailsView {

    companion object {
        fun newInstance(): EarningDetailsFragment {
            return EarningDetailsFragment()
        }
    }

    private var _binding: FragmentEarningDetailsBinding? = null
    /**
     * Using this between onDestroyView and the next onCreateView throws, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    private var periods: List<FinancePeriod> = listOf()
    /**
     * Index into periods of the selected month; drawOrdersHistory only does anything while it is
     * zero or more.
     */
    private var mPosition: Int = 0
    /**
     * The days of the selected month. valueFormatter and drawOrdersHistory index it by bar x, so
     * it must be the same list that filled entries.
     */
    private var financeBarElements = arrayListOf<FinanceBarElement>()
    private val locale = Locale.ENGLISH
    /**
     * Parses the month-year keys built in sortPeriodByTime, such as "3 2024".
     */
    private var dateFormat = SimpleDateFormat("MM yyyy", locale)
    /**
     * Backing list of the single BarDataSet; drawFinancesBar clears and refills it in place, so
     * dataSet keeps pointing at it.
     */
    private val entries = arrayListOf<BarEntry>()

    private var dataSet: BarDataSet? = null
    private var barData: BarData? = null

    private var financesOrdersList = arrayListOf<Earning>()
    private var orderAdapter: OrderAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEarningDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request starts only while attached; its result comes back in
        // onGetFinancePeriodsSuccess or onGetFinancePeriodsFailed.
        if (context != null) {
            startLoading()
            GetFinancePeriodsPresenter(this).get()
        }

        binding.chart.setNoDataText(getString(R.string.noData))
        // Enlarges the text the chart shows before any bars are drawn.
        binding.chart.getPaint(Chart.PAINT_INFO).textSize = 50F
        binding.chart.invalidate()
    }

    override fun onGetFinancePeriodsSuccess(event: GetFinancePeriodsResponseEvent) {
        stopLoading()
        // Loading is stopped first, but nothing is drawn once the view is gone.
        if (_binding == null) return
        // With a null or empty list, the month list stays empty and the chart keeps its no-data
        // text.
        if (event.periods != null && event.periods!!.isNotEmpty()) {

            periods = event.periods!!
            if (mPosition == -1)
                mPosition = 0
            binding.monthList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // Sorting by date puts the newest month last, because, for example, (12, 2023) parses
            // to an earlier date than (1, 2024).
            periods = sortPeriodByTime(periods)
            val adapter = MonthAdapter(periods, object : MonthAdapter.OnItemClickListener {
                // mPosition and financeBarElements change before drawFinancesBar, so the axis
                // labels and drawOrdersHistory read the tapped month.
                override fun onItemClick(view: View, position: Int) {
                    mPosition = position
                    financeBarElements = periods[mPosition].value
                    val selectedItem = periods[mPosition]
                    val cal = Calendar.getInstance()
                    cal[Calendar.MONTH] = selectedItem.month - 1

                    drawFinancesBar(selectedItem.value)
                }
            })
            binding.monthList.adapter = adapter
            // Selects the last, newest month; with five periods pos is 4.
            val pos = adapter.itemCount - 1
            binding.monthList.scrollToPosition(pos)

            mPosition = pos
            // initView draws periods.last(), which is the same month mPosition now points to.
            initView()
        }
    }

    override fun onGetFinancePeriodsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onGetEarningsSuccess(event: GetEarningResponseEvent) {
        stopLoading()

        // A null earnings list leaves the order list as it was.
        event.earnings?.let { earnings ->
            orderAdapter?.updateItems(earnings)
        }
    }

    private fun sortPeriodByTime(period: List<FinancePeriod>): List<FinancePeriod> {
        // compareValues places dates that fail to parse to null before all others.
        return period.sortedWith { o1, o2 ->
            compareValues(
                getDateFromString(o1.month.toString() + " " + o1.year),
                getDateFromString(o2.month.toString() + " " + o2.year)
            )
        }
    }

    private fun getDateFromString(stringDate: String): Date? {
        return dateFormat.parse(stringDate)
    }

    override fun onGetEarningsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    private fun initView() {
        try {
            // The list starts from the empty financesOrdersList, and updateItems refreshes it when
            // earnings arrive.
            orderAdapter = OrderAdapter(financesOrdersList, object : OrderAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Looks up the tapped order in the adapter's current items; a null id does
                    // nothing.
                    val orderId = orderAdapter?.items?.get(position)?.orderId
                    orderId?.let {
                        if (context != null) {
                            startLoading()
                            OrderDetailsPresenter(this@EarningDetailsFragment).get(it)
                        }
                    }
                }
            })
            binding.listView.layoutManager = LinearLayoutManager(context)
            binding.listView.adapter = orderAdapter

            binding.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    // The bar's x is its index in financeBarElements, because drawFinancesBar uses
                    // the index as x.
                    drawOrdersHistory(h.x.toInt())
                }

                override fun onNothingSelected() {}
            })
            // Dragging does not move the highlight, so only a tap picks a day.
            binding.chart.isHighlightPerDragEnabled = false
            binding.chart.isHighlightFullBarEnabled = true

            binding.chart.description.isEnabled = false
            binding.chart.legend.isEnabled = false
            binding.chart.setDrawGridBackground(false)
            binding.chart.setDrawMarkers(false)
            binding.chart.axisRight.isEnabled = false
            binding.chart.axisLeft.isEnabled = false

            binding.chart.xAxis.position = XAxis.XAxisPosition.BOTTOM

            binding.chart.xAxis.valueFormatter = valueFormatter
            binding.chart.xAxis.setDrawGridLines(false)
            // A granularity of 1 keeps exactly one axis label per bar index.
            binding.chart.xAxis.granularity = 1f
            binding.chart.xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.textColor)
            binding.chart.xAxis.textSize = 12f
            binding.chart.setFitBars(true)

            dataSet = BarDataSet(entries, null)
            dataSet?.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary) // set color of bars
            dataSet?.highLightColor = ContextCompat.getColor(requireContext(), R.color.colorYellow) // set color of bars after the click
            barData = BarData(dataSet)
            barData?.setValueTextSize(19f)
            barData?.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.colorYellow))
            barData?.barWidth = 0.7f

            binding.chart.data = barData
            binding.chart.invalidate()
            // Exactly seven bars are visible, and the view is scrolled so the newest month's last
            // day sits at the right edge.
            binding.chart.setVisibleXRangeMinimum(7f)
            binding.chart.setVisibleXRangeMaximum(7f)
            binding.chart.moveViewToX(periods.last().value.size - 1f)
            if (periods.isNotEmpty()) {
                val selectedItem = periods.last()
                financeBarElements = selectedItem.value
                drawFinancesBar(selectedItem.value)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun drawFinancesBar(financeBarElements: ArrayList<FinanceBarElement>) {
        // Highlights the last bar; with 20 days that is x = 19.
        val lastVisibleItem = financeBarElements.size - 1
        val highlight = Highlight(lastVisibleItem.toFloat(), 0f, 0)
        binding.chart.highlightValue(highlight, false)

        if (financeBarElements.size > 1) {
            // Sorts the passed list in place; both callers pass the same object held in
            // financeBarElements, so the labels follow the sorted order.
            financeBarElements.sortBy { it.day }
        }

        entries.clear()
        // x is the position, not the day number: days 3, 5 and 9 become x 0, 1 and 2, labelled 03,
        // 05 and 09.
        financeBarElements.indices.forEach { index ->
            val itemsCount = financeBarElements[index].sum.toFloat()
            entries.add(BarEntry(index.toFloat(), itemsCount))
        }

        binding.chart.xAxis?.labelCount = financeBarElements.size

        // entries was changed in place, so the data set, the bar data and the chart are each
        // notified before the redraw.
        dataSet?.notifyDataSetChanged()
        barData?.clearValues()
        barData?.addDataSet(dataSet)
        barData?.notifyDataChanged()
        binding.chart.notifyDataSetChanged()
        binding.chart.invalidate()

        // The visible range is set again after the data changes, so the chart keeps showing seven
        // bars.
        binding.chart.setVisibleXRangeMinimum(7f)
        binding.chart.setVisibleXRangeMaximum(7f)
        val lastDay = financeBarElements.size - 1
        // Loads the orders and totals for the last day of the drawn month.
        drawOrdersHistory(lastDay)
    }

    private val valueFormatter: ValueFormatter = object : ValueFormatter() {
        // Labels each bar with its day of month, clamping the index into range
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Rounds the axis value up and clamps it to the list; with 10 days, 2.3 becomes 3 and
            // 12 becomes 9.
            var index = ceil(value.toDouble()).toInt()
            index = if (index < 0) {
                0
            } else if (index >= financeBarElements.size) {
                financeBarElements.size - 1
            } else {
                index
            }
            return String.format("%02d", financeBarElements[index].day)
        }
    }

    private fun drawOrdersHistory(selectedValue: Int) {
        // An index outside the current month's days is ignored.
        if (selectedValue < financeBarElements.size && selectedValue >= 0) {
            if (mPosition >= 0) {
                val month = periods[mPosition].month
                val year = periods[mPosition].year
                val day = financeBarElements[selectedValue].day
                val ordersCount = financeBarElements[selectedValue].count
                val earnings = financeBarElements[selectedValue].sum
                // Builds whole-day bounds: day 5, month 3, year 2024 gives "05-03-2024 00:00" to
                // "05-03-2024 23:59".
                val dateFrom = String.format("%02d", day) + "-" + String.format(
                    "%02d",
                    month
                ) + "-" + year + " 00:00"
                val dateTo = String.format("%02d", day) + "-" + String.format(
                    "%02d",
                    month
                ) + "-" + year + " 23:59"
                startLoading()
                GetEarningsPresenter(this).get(dateFrom, dateTo)
                // The header and total change only when both day and month are positive.
                if (day > 0 && month > 0) {
                    binding.dayValueTv.text = String.format(
                        "%02d %s: %s %s", day, getMonthText(month),
                        ordersCount.toString(), getString(R.string.order_count)
                    )
                    binding.earningsValueTv.text =
                        String.format(locale, "%.2f %s", earnings, GlobalData.driverSettings?.currency)
                }
            }
        }
    }

    /**
     * Turns a month number into its English name, for example 3 into "March".
     */
    private fun getMonthText(month: Int): String {
        val cal = Calendar.getInstance()
        cal[Calendar.MONTH] = month - 1
        // Setting the day to 1 stops a date such as the 31st from rolling over into the next month
        // when the month is changed.
        cal[Calendar.DAY_OF_MONTH] = 1
        val sdf = SimpleDateFormat("MMMM", Locale.ENGLISH)

        return sdf.format(cal.time)
    }

    override fun onOrderDetailsSuccess(event: OrderDetailsResponseEvent) {
        stopLoading()

        if (event.orderDetails != null) {
            // Replaces the container with the order details and adds it to the back stack, so Back
            // returns to this screen.
            val fragment = OrderDetailsFragment.newInstance(event.orderDetails)
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, fragment)?.addToBackStack(fragment.javaClass.name)?.commit()
        }
    }

    override fun onOrderDetailsFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

}
