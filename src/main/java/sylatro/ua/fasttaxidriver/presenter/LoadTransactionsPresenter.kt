/*
 * Loads one page of transactions by limit and offset and delivers it to LoadTransactionsView on
 * the main thread, or calls onLoadTransactionsFailed on error. Each load subscribes on its own and
 * keeps its Disposable in a shared CompositeDisposable, which the first callback to finish
 * empties.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetTransactionsResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadTransactionsView
import java.util.concurrent.TimeUnit

/**
 * Load transactions presenter
 */
class LoadTransactionsPresenter(private var view: LoadTransactionsView) {
    private val TAG: String = "Load Transactions"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * If this is called again for the next page before the previous page returns, the first
     * response to arrive clears both subscriptions and the other response is never delivered.
     */
    fun load(limit: Int, offset: Int) {
        // The 30-second timeout sits before observeOn, so a slow response ends in the error
        // callback rather than waiting forever.
        val disposable: Disposable? = Requests.getTransactions
            .observable(limit, offset)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadTransactionsSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadTransactionsFailed()
                            compositeDisposable.clear()
                        }
                )

        // Only a non-null Disposable is added, and once added it is released by the clear in
        // either callback.
        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
