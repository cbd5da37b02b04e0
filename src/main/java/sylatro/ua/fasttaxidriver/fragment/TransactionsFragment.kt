/*
 * Shows a driver's transactions as a list that grows as the user scrolls. Each load asks
 * LoadTransactionsPresenter for 10 items at the offset held in page and reports back through the
 * LoadTransactionsView callbacks. On success the items are appended to the adapter, or an empty
 * view replaces the list when the first load returns nothing. On failure the host activity shows a
 * connection error toast. The scroll listener advances page and triggers the next load.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.TransactionAdapter
import sylatro.ua.fasttaxidriver.databinding.FragmentTransactionsBinding
import sylatro.ua.fasttaxidriver.helper.EndlessRecyclerViewScrollListener
import sylatro.ua.fasttaxidriver.network.response.GetTransactionsResponseEvent
import sylatro.ua.fasttaxidriver.presenter.LoadTransactionsPresenter
import sylatro.ua.fasttaxidriver.view.LoadTransactionsView

class TransactionsFragment : BaseFragment(), LoadTransactionsView {

    private var _binding: FragmentTransactionsBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    private var adapter: TransactionAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Holds an item offset rather than a page number: it starts at 0 and grows by 10 per extra
     * load, giving 0, 10, 20.
     */
    @JvmField
    var page = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentTransactionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting here restarts a recreated view from the first batch, so the empty check
        // applies again.
        page = 0
        loadTransactions()
        val layoutManager = LinearLayoutManager(context)
        binding.transactionList.layoutManager = layoutManager
        adapter = TransactionAdapter(ArrayList())
        binding.transactionList.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The listener's own page argument is ignored; the fragment's offset advances by
                // the batch size instead.
                this@TransactionsFragment.page += 10
                loadTransactions()
            }
        }
        binding.transactionList.addOnScrollListener(scrollListener!!)
    }

    fun loadTransactions() {
        // Skips loading while the fragment is detached.
        if (context != null) {
            startLoading()
            val loadTransactionsPresenter = LoadTransactionsPresenter(this)
            loadTransactionsPresenter.load(10, page)
        }
    }

    override fun onLoadTransactionsSuccess(event: GetTransactionsResponseEvent) {
        stopLoading()
        // A response can arrive after the view is destroyed, when binding would throw.
        if (_binding == null) return
        if (event.transactions != null) {
            // Only an empty first batch shows the empty view; a later empty batch appends nothing.
            if (page == 0 && event.transactions.isEmpty()) {
                binding.transactionList.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                adapter?.addItems(event.transactions)
            }
        }
    }

    override fun onLoadTransactionsFailed() {
        stopLoading()
        (activity as MainActivity?)?.showConnectionErrorToast()
    }

    companion object {
        fun newInstance(): TransactionsFragment = TransactionsFragment()
    }
}
