/*
 * Hosts a three-page ViewPager of free, advance and reserved order lists, and keeps a row of
 * card-style tab buttons, order counters and a filters indicator in step with it. Tab clicks and
 * page swipes both end in the freeOrders, advanceOrders or reservedOrders helper, which moves the
 * pager and recolours the cards. The fragment is on the default EventBus from onViewCreated to
 * onDestroyView, and receives counter updates and filter changes there. Its reload button asks the
 * presenter for the visible page's list and posts the matching clear event.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.adapter.ViewPagerAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentOrdersBinding
import sylatro.ua.fasttaxidriver.events.CheckFilters
import sylatro.ua.fasttaxidriver.events.ClearAdvanceOrders
import sylatro.ua.fasttaxidriver.events.ClearFreeOrders
import sylatro.ua.fasttaxidriver.events.ClearReservedOrders
import sylatro.ua.fasttaxidriver.events.NewOrderCount
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.LoadAdvanceOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadAdvanceOrdersPresenter
import sylatro.ua.fasttaxidriver.presenter.LoadFreeOrdersPresenter
import sylatro.ua.fasttaxidriver.presenter.LoadReservedOrdersPresenter
import sylatro.ua.fasttaxidriver.view.LoadAdvanceOrdersView
import sylatro.ua.fasttaxidriver.view.LoadFreeOrdersView
import sylatro.ua.fasttaxidriver.view.LoadReservedOrdersView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrdersFragment : BaseFragment(), LoadFreeOrdersView, LoadAdvanceOrdersView, LoadReservedOrdersView {
    private var _binding: FragmentOrdersBinding? = null
    /**
     * Non-null view binding: reading it before onCreateView or after onDestroyView throws, so code
     * that can run outside the view's lifetime must check _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering comes before _binding is cleared because both subscribers read binding,
        // which would throw if an event arrived after the view was gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        val adapter = ViewPagerAdapter(childFragmentManager)
        // The order of adding fixes the page positions used in the rest of this class: 0 is free,
        // 1 is advance and 2 is reserved.
        adapter.apply {
            addFragment(FreeOrdersFragment(), "")
            addFragment(AdvanceOrdersFragment(), "")
            addFragment(ReserveOrdersFragment(), "")
        }

        binding.viewPager.apply {
            this.adapter = adapter
            // With only three pages, a limit of 3 keeps every page alive while paging, so none is
            // rebuilt when the user returns to it.
            offscreenPageLimit = 3
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Swipes arrive here. The helper sets currentItem, which already equals position,
                // and recolours the cards so that only the selected tab is highlighted.
                override fun onPageSelected(position: Int) {
                    binding.viewPager.setEnabled(false)
                    defaultTabs()
                    when (position) {
                        0 -> freeOrders()
                        1 -> advanceOrders()
                        2 -> reservedOrders()
                    }
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        binding.freeOrders.setOnClickListener {
            freeOrders()
        }
        binding.advanceOrders.setOnClickListener {
            advanceOrders()
        }
        binding.reservedOrders.setOnClickListener {
            reservedOrders()
        }
        binding.filters.setOnClickListener {
            // Only an explicit false blocks filters; a null driverSettings or a null allowFilters
            // lets the filters screen open.
            if (GlobalData.driverSettings?.allowFilters == false) {
                showBaseAlert(getString(R.string.error), getString(R.string.functionDisabledByAdministrator), false, null)
            } else {
                // FiltersFragment is put into the activity's container and added to the back stack
                // under its class name, so Back pops it.
                activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, FiltersFragment.newInstance())
                    ?.addToBackStack(FiltersFragment.newInstance().javaClass.name)
                    ?.commit()
            }
        }
        binding.reload.setOnClickListener {
            // Reload acts only on the visible page: it asks that page's presenter for a load with
            // (null, true), then posts the matching clear event on the default bus; this class's
            // success callbacks ignore the result.
            when (binding.viewPager.currentItem) {
                0 -> {
                    LoadFreeOrdersPresenter(this).load(null, true)
                    EventBus.getDefault().post(ClearFreeOrders())
                }
                1 -> {
                    LoadAdvanceOrdersPresenter(this).load(null, true)
                    EventBus.getDefault().post(ClearAdvanceOrders())
                }
                2 -> {
                    LoadReservedOrdersPresenter(this).load(null, true)
                    EventBus.getDefault().post(ClearReservedOrders())
                }
            }
        }
        // Called directly with a fresh event so the filters card gets its starting colour before
        // any CheckFilters is posted.
        checkFilters(CheckFilters())
        freeOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newOrderCount(newOrderCount: NewOrderCount) {
        // Type codes do not follow page positions: type 1 updates the reserved counter and type 2
        // the advance counter, while page 1 is advance and page 2 is reserved. Any other type is
        // ignored.
        when (newOrderCount.type) {
            0 -> {
                binding.freeOrdersCount.text = newOrderCount.count.toString()
            }
            1 -> {
                binding.reservedOrdersCount.text = newOrderCount.count.toString()
            }
            2 -> {
                binding.advanceOrdersCount.text = newOrderCount.count.toString()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkFilters(data: CheckFilters) {
        // The card is highlighted unless selectedFilter is exactly 0. For example, null or 3 gives
        // tab_line_color and 0 gives global_background_color. Nothing changes while the fragment
        // has no context.
        if (!(GlobalData.appSettings?.selectedFilter != null && GlobalData.appSettings?.selectedFilter == 0)) {
            context?.let {
                binding.filtersCv.setCardBackgroundColor(ContextCompat.getColor(it, R.color.tab_line_color))
            }
        } else {
            context?.let {
                binding.filtersCv.setCardBackgroundColor(ContextCompat.getColor(it, R.color.global_background_color))
            }
        }
    }

    /**
     * Each tab helper moves the pager, resets all three cards and then highlights its own, so only
     * that card stays coloured.
     */
    private fun freeOrders() {
        binding.viewPager.currentItem = 0
        defaultTabs()
        context?.let {
            binding.freeOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.tab_line_color))
        }
    }

    private fun advanceOrders() {
        binding.viewPager.currentItem = 1
        defaultTabs()
        context?.let {
            binding.advanceOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.tab_line_color))
        }
    }

    private fun reservedOrders() {
        binding.viewPager.currentItem = 2
        defaultTabs()
        context?.let {
            binding.reservedOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.tab_line_color))
        }
    }

    private fun defaultTabs() {
        context?.let {
            binding.freeOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.global_background_color))
        }
        context?.let {
            binding.advanceOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.global_background_color))
        }
        context?.let {
            binding.reservedOrders.setCardBackgroundColor(ContextCompat.getColor(it, R.color.global_background_color))
        }
    }

    /**
     * The fragment implements the three load views only so that reload can pass itself to the
     * presenters, and the results are dropped.
     */
    override fun onLoadFreeOrdersSuccess(event: LoadFreeOrdersResponseEvent?) {}

    override fun onLoadAdvanceOrdersSuccess(event: LoadAdvanceOrdersResponseEvent) {}

    override fun onLoadReservedOrdersSuccess(event: LoadReservedOrdersResponseEvent) {}

    companion object {
        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }
}
