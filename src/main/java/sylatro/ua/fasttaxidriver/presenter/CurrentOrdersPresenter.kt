/*
 * Loads the current orders from Requests.currentOrders and passes the order list to
 * CurrentOrdersView on the main thread, or signals failure. Success is logged at info level.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetCurrentOrdersResponseEvent
import sylatro.ua.fasttaxidriver.view.CurrentOrdersView

/**
 * view is a public var, so callers can replace it, and each callback uses whichever view is set at
 * the moment it runs.
 */
class CurrentOrdersPresenter(var view: CurrentOrdersView) {
    private val TAG: String = "Current Orders"
    private val compositeDisposable = CompositeDisposable()

    fun loadOrders() {
        var disposable: Disposable? = null

        Requests.currentOrders
                .observable()
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: GetCurrentOrdersResponseEvent ->
                    FL.i(TAG, "Success")
                    // If the response has no orders (orders is null), the view gets neither
                    // onLoadOrdersSuccess nor onLoadOrdersFailed. An empty list is still delivered
                    // as success.
                    event.orders?.apply {
                        view.onLoadOrdersSuccess(this)
                    }
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onLoadOrdersFailed()
                    compositeDisposable.clear()
                })
                ?.apply { disposable = this }

        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
