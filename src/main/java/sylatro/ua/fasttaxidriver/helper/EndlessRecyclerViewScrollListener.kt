/*
 * Calls onLoadMore for the next page when the list scrolls near its end, then blocks further calls
 * until the layout manager reports more items than before, so each page is asked for once.
 */
package sylatro.ua.fasttaxidriver.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerViewScrollListener(private val mLayoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    private val visibleThreshold = 10
    private var currentPage = 0
    private var previousTotal = 0
    private var loading = true
    private var firstVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        visibleItemCount = recyclerView.childCount
        totalItemCount = mLayoutManager.itemCount
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
        if (loading) {
            // Only growth of the item count re-arms loading; if a page adds no items, no further
            // page is requested.
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        // E.g. 40 items, 8 on screen, first visible at 22: 40 - 8 = 32 <= 22 + 10, so page 1 is
        // requested.
        if (!loading && totalItemCount - visibleItemCount
            <= firstVisibleItem + visibleThreshold
        ) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
