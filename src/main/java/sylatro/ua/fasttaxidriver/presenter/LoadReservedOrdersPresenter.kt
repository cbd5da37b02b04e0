/*
 * Fetches reserved orders through Requests.loadReservedOrders and delivers them to
 * LoadReservedOrdersView on the main thread. The request is limited to 30 seconds, and its
 * subscription waits in a CompositeDisposable until a callback clears it. Errors, including
 * timeouts, are written to the file log only, and the view is not called.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadReservedOrdersView
import java.util.concurrent.TimeUnit

/**
 * Load reserved orders presenter
 */
class LoadReservedOrdersPresenter(
        private var view: LoadReservedOrdersView
) {
    private val TAG: String = "Load Reserved Orders"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * orderId may be null, and it is forwarded to the request with initial exactly as given.
     */
    fun load(orderId: Int?, initial: Boolean) {
        val disposable: Disposable? = Requests.loadReservedOrders
            .observable(orderId, initial)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadReservedOrdersSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            // After this clear the presenter can start another load, because the
                            // container remains open.
                            FL.e(TAG, "Failed ${it.message}")
                            compositeDisposable.clear()
                        }
                )

        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
