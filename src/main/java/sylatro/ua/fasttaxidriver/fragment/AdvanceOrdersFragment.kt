/*
 * Keeps the adapter's list of advance orders in step with EventBus events, which are all handled
 * on the main thread. New-order events add an order once per id and re-sort by position, delete
 * events remove one, and clear events empty the list. Each of these handlers then posts a
 * NewOrderCount tagged ADVANCE. Tapping an order opens its details screen, swiping left hands the
 * order id to a blacklist presenter, and paging asks a load presenter to continue from the
 * adapter's last order id.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.adapter.BaseOrderAdapter
import sylatro.ua.fasttaxidriver.events.ClearAdvanceOrders
import sylatro.ua.fasttaxidriver.events.NewOrderCount
import sylatro.ua.fasttaxidriver.events.notifications.DeleteAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.BlacklistAdvanceOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadAdvanceOrdersResponseEvent
import sylatro.ua.fasttaxidriver.presenter.BlacklistAdvanceOrderPresenter
import sylatro.ua.fasttaxidriver.presenter.LoadAdvanceOrdersPresenter
import sylatro.ua.fasttaxidriver.view.BlacklistAdvanceOrderView
import sylatro.ua.fasttaxidriver.view.LoadAdvanceOrdersView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdvanceOrdersFragment : BaseOrderFragment(),
    LoadAdvanceOrdersView,
    BlacklistAdvanceOrderView {

    /**
     * The listener sends swipe and click back to this fragment's own overrides, so changing those
     * methods changes what the list rows do.
     */
    override var adapter = BaseOrderAdapter(object : BaseOrderAdapter.OnItemTouchListener{
        override fun onItemSwipeLeft(order: Order) {
            this@AdvanceOrdersFragment.onItemSwipeLeft(order)
        }

        override fun onItemClick(order: Order) {
            this@AdvanceOrdersFragment.onItemClick(order)
        }

    })

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newAdvanceOrder(order: NewAdvanceOrderEvent) {
        // A repeated event with a known id leaves the list unchanged, but the count below is still
        // posted.
        if (!adapter.hasOrder(order.data.id)) {
            adapter.fixPositions(order.data)
            adapter.orders.add(order.data)
            // With one item there is nothing to order; with more, sortBy puts positions in
            // ascending order and keeps equal positions in their current order.
            if (adapter.orders.size > 1) {
                adapter.orders.sortBy { it.position }
            }
            adapter.notifyDataSetChanged()
        }
        // The count comes from the event's totalCount, not from the adapter size, and a null total
        // is reported as 0.
        EventBus.getDefault().post(NewOrderCount(BaseFragment.ADVANCE, order.data.totalCount ?: 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteAdvanceOrder(order: DeleteAdvanceOrderEvent) {
        adapter.removeOrder(order.data)
        EventBus.getDefault().post(NewOrderCount(BaseFragment.ADVANCE, order.data.totalCount ?: 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearAdvanceOrders(data: ClearAdvanceOrders) {
        clearOrders()
    }

    /**
     * The count is reset to 0 whether or not the adapter held anything.
     */
    override fun clearOrders() {
        adapter.clear()
        EventBus.getDefault().post(NewOrderCount(BaseFragment.ADVANCE, 0))
    }

    override fun onItemClick(order: Order) {
        val fragment = AdvanceOrderDetailsFragment.newInstance(order)
        // If the fragment has no activity the chain stops and nothing opens; otherwise the details
        // replace the whole content area and go on the back stack, so Back returns here.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(android.R.id.content, fragment)
            ?.addToBackStack(fragment::class.java.name)
            ?.commitAllowingStateLoss()
    }

    /**
     * Loading continues from adapter.getLastOrderId().
     */
    override fun getOrders() {
        LoadAdvanceOrdersPresenter(this)
            .load(adapter.getLastOrderId(), false)
    }

    override fun onItemSwipeLeft(order: Order) {
        // A new presenter is built for every swipe, with this fragment receiving the result.
        BlacklistAdvanceOrderPresenter(this)
            .blacklist(order.id)
    }

    override fun onBlacklistAdvanceOrderSuccess(event: BlacklistAdvanceOrderResponseEvent) {
    }

    override fun onLoadAdvanceOrdersSuccess(event: LoadAdvanceOrdersResponseEvent) {
    }
}
