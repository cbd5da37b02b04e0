/*
 * Shows a vertical list of orders, with loading, clearing and the adapter left to subclasses. Once
 * the view exists, the fragment registers on the default EventBus and fills the list with a first
 * getOrders() call. It calls getOrders() again each time the endless scroll listener asks for
 * more. A CheckFilters event clears the list and reloads it, and a ClearOrders event only clears
 * it. Unregistering and dropping the binding happen in onDestroyView, so events reach the fragment
 * only while its view is alive.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.adapter.BaseOrderAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentRecyclerViewBinding
import sylatro.ua.fasttaxidriver.events.CheckFilters
import sylatro.ua.fasttaxidriver.events.ClearOrders
import sylatro.ua.fasttaxidriver.helper.EndlessRecyclerViewScrollListener
import sylatro.ua.fasttaxidriver.model.Order
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseOrderFragment : BaseFragment(), BaseOrderAdapter.OnItemTouchListener {

    private var _binding: FragmentRecyclerViewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    abstract var adapter: BaseOrderAdapter
    abstract fun getOrders()
    abstract fun clearOrders()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView. EventBus rejects a second register of the
        // same subscriber, so both calls must stay in these matching view callbacks.
        EventBus.getDefault().register(this)

        val layoutManager = LinearLayoutManager(context)
        binding.list.layoutManager = layoutManager

        // Subclass stores the adapter first, because the next step reads it back.
        adapter = BaseOrderAdapter(this)

        binding.list.adapter = adapter

        binding.list.addOnScrollListener(
            object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // No page state is kept here, so each call leaves it to the subclass to decide
                    // what to fetch next.
                    getOrders()
                }
            }
        )

        getOrders()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)

        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkFilters(data: CheckFilters) {
        // Clearing first makes the reload start from an empty list instead of appending to results
        // fetched under the old filters.
        clearOrders()
        getOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clear(data: ClearOrders) {
        clearOrders()
    }

    override fun onItemClick(order: Order) {
        // A subclass whose adapter can report taps must override this, or a tap throws.
        throw NotImplementedError("Not implemented onItemClick() in " + this.javaClass.simpleName)
    }

    override fun onItemSwipeLeft(order: Order) {
        throw NotImplementedError("Not implemented onItemClick() in " + this.javaClass.simpleName)
    }
}
