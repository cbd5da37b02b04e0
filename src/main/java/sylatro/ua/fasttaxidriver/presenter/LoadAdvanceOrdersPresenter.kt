package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.LoadAdvanceOrdersView

/**
 * Loads advance orders for the given arguments and passes them to LoadAdvanceOrdersView on the
 * main thread. Unlike the sibling presenters, it has no failure callback to the view. On failure
 * it only logs and clears the composite.
 */
class LoadAdvanceOrdersPresenter(private var view: LoadAdvanceOrdersView) {
    private val TAG = "Load Advance Orders"
    private val compositeDisposable = CompositeDisposable()

    fun load(orderId: Int?, initial: Boolean) {
        // orderId may be null and is passed to Requests as given, together with initial. Both
        // decide which orders the request asks for.
        val disposable = Requests.loadAdvanceOrders.observable(orderId, initial)
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onLoadAdvanceOrdersSuccess(response)
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
