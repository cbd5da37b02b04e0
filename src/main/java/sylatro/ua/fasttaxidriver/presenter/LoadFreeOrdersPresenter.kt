/*
 * Fetches a page of free orders through Requests.loadFreeOrders and hands the result to
 * LoadFreeOrdersView on the main thread. load subscribes with a 30-second timeout and keeps the
 * subscription in a shared CompositeDisposable, which either callback clears once the request
 * ends. A failure is only written to the file log, and the view gets no failure callback.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadFreeOrdersView
import java.util.concurrent.TimeUnit

/**
 * Load Free Orders Presenter
 */
class LoadFreeOrdersPresenter(
        private var view: LoadFreeOrdersView
) {
    private val TAG: String = "Load Free Orders"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * orderId may be null, and it is passed with initial straight to the request without any check
     * here.
     */
    fun load(orderId: Int?, initial: Boolean) {
        val disposable: Disposable? = Requests.loadFreeOrders
            .observable(orderId, initial)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadFreeOrdersSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            compositeDisposable.clear()
                        }
                )


        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
