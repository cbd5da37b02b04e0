/*
 * Shows reserved orders in a BaseOrderAdapter and keeps them in step with EventBus events.
 * New-order and delete-order notifications add or remove an item, and a clear event empties the
 * list. Each change posts NewOrderCount with 1 and the event's total count, or 0 when the list is
 * cleared. Tapping an order opens ReservedOrderDetailsFragment over the activity content, and
 * loading asks LoadReservedOrdersPresenter for orders after the adapter's last order id.
 */
package sylatro.ua.fasttaxidriver.fragment

import sylatro.ua.fasttaxidriver.adapter.BaseOrderAdapter
import sylatro.ua.fasttaxidriver.events.ClearReservedOrders
import sylatro.ua.fasttaxidriver.events.NewOrderCount
import sylatro.ua.fasttaxidriver.events.notifications.DeleteReservedOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewReservedOrderEvent
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadReservedOrdersPresenter
import sylatro.ua.fasttaxidriver.view.LoadReservedOrdersView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReserveOrdersFragment : BaseOrderFragment(), LoadReservedOrdersView {

	/**
	 * Forwards adapter callbacks to the fragment's own overrides, so the item behaviour lives in
	 * one place.
	 */
	override var adapter: BaseOrderAdapter = BaseOrderAdapter(object : BaseOrderAdapter.OnItemTouchListener {
		override fun onItemSwipeLeft(order: Order) {
			this@ReserveOrdersFragment.onItemSwipeLeft(order)
		}

		override fun onItemClick(order: Order) {
			this@ReserveOrdersFragment.onItemClick(order)
		}
	})

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun newReservedOrder(order: NewReservedOrderEvent) {
		adapter.addOrder(order.data)
		// A missing totalCount is reported as 0.
		EventBus.getDefault().post(NewOrderCount(1, order.data.totalCount ?: 0))
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun deleteReservedOrder(order: DeleteReservedOrderEvent) {
        adapter.removeOrder(order.data)
		EventBus.getDefault().post(NewOrderCount(1, order.data.totalCount ?: 0))
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun clearReservedOrders(data: ClearReservedOrders) {
		clearOrders()
	}

	public override fun clearOrders() {
		adapter.clear()
		// Clearing always reports a total of 0, whatever any event carried before.
		EventBus.getDefault().post(NewOrderCount(1, 0))
	}

	public override fun onItemSwipeLeft(order: Order) {
	}

	override fun onItemClick(order: Order) {
        val reservedOrderDetailsFragment = ReservedOrderDetailsFragment.newInstance(order)
        // Replaces android.R.id.content and adds the step to the back stack under the class name,
        // so Back returns to the list. commitAllowingStateLoss lets the commit go through even
        // after the activity state has been saved.
        activity?.supportFragmentManager?.beginTransaction()?.replace(
			android.R.id.content,
			reservedOrderDetailsFragment
		)
            ?.addToBackStack(reservedOrderDetailsFragment.javaClass.name)?.commitAllowingStateLoss()
    }

	override fun getOrders() {
		// The adapter's last order id is passed with false, so the request depends on which orders
		// the adapter holds at that moment.
		LoadReservedOrdersPresenter(this).load(adapter.getLastOrderId(), false)
	}

	override fun onLoadReservedOrdersSuccess(event: LoadReservedOrdersResponseEvent) {
	}
}
