/*
 * Keeps the list of free orders in step with push events and routes item gestures to the server.
 * EventBus handlers run on the main thread and add an order whose id is not yet listed, remove
 * one, or clear them all. After each change they post a NewOrderCount carrying the event's
 * totalCount, or 0 when it is absent. Tapping an order opens its details over the whole content
 * area, and swiping left sends a blacklist request for its id.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.adapter.BaseOrderAdapter
import sylatro.ua.fasttaxidriver.events.ClearFreeOrders
import sylatro.ua.fasttaxidriver.events.NewOrderCount
import sylatro.ua.fasttaxidriver.events.notifications.DeleteFreeOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewFreeOrderEvent
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.BlacklistFreeOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent
import sylatro.ua.fasttaxidriver.presenter.BlacklistFreeOrderPresenter
import sylatro.ua.fasttaxidriver.presenter.LoadFreeOrdersPresenter
import sylatro.ua.fasttaxidriver.view.BlacklistFreeOrderView
import sylatro.ua.fasttaxidriver.view.LoadFreeOrdersView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeOrdersFragment : BaseOrderFragment(), LoadFreeOrdersView, BlacklistFreeOrderView {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newFreeOrder(order: NewFreeOrderEvent) {
        // Duplicate ids are ignored, but the count below is still posted.
        if (!adapter.hasOrder(order.data.id)) {
            adapter.fixPositions(order.data)
            adapter.orders.add(order.data)
            if (adapter.orders.size > 1) {
                // Reorders the list by position after appending; a single item needs no sort.
                adapter.orders.sortBy { it.position }
            }
            // Uses a full refresh because the sort may move the new item to any index.
            adapter.notifyDataSetChanged()
        }
        EventBus.getDefault().post(NewOrderCount(0, order.data.totalCount ?: 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteFreeOrder(order: DeleteFreeOrderEvent) {
        adapter.removeOrder(order.data)
        EventBus.getDefault().post(NewOrderCount(0, order.data.totalCount ?: 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearFreeOrders(data: ClearFreeOrders) {
        clearOrders()
    }

    override fun clearOrders() {
        adapter.clear()
        EventBus.getDefault().post(NewOrderCount(0, 0))
    }

    override fun getOrders() {
        // Passes the adapter's last order id, so what is requested depends on what is already
        // listed.
        LoadFreeOrdersPresenter(this).load(adapter.getLastOrderId(), false)
    }

    /**
     * The listener only forwards gestures to this fragment's overrides below.
     */
    override var adapter: BaseOrderAdapter = BaseOrderAdapter(object : BaseOrderAdapter.OnItemTouchListener {
        override fun onItemClick(order: Order) {
            this@FreeOrdersFragment.onItemClick(order)
        }

        override fun onItemSwipeLeft(order: Order) {
            this@FreeOrdersFragment.onItemSwipeLeft(order)
        }
    })

    override fun onItemClick(order: Order) {
        val fragment = FreeOrderDetailsFragment.newInstance(order)
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, where commit would throw.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(android.R.id.content, fragment)
            ?.addToBackStack(fragment.javaClass.name)
            ?.commitAllowingStateLoss()
    }

    override fun onItemSwipeLeft(order: Order) {
        BlacklistFreeOrderPresenter(this).blacklist(order.id)
    }

    override fun onBlacklistFreeOrderSuccess(event: BlacklistFreeOrderResponseEvent) {

    }

    override fun onLoadFreeOrdersSuccess(event: LoadFreeOrdersResponseEvent?) {

    }

}
