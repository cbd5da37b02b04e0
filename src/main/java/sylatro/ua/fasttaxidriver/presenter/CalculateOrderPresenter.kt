/*
 * Sends an order id and its address list through Requests.recalculate, subscribing on the io
 * scheduler. The result, or a failure, is reported to CalculateOrderView on the main thread. A
 * 30-second timeout turns a stalled request into onRecalculateFailed.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.model.Address
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.RecalculateResponseEvent
import sylatro.ua.fasttaxidriver.view.CalculateOrderView

class CalculateOrderPresenter(private var view: CalculateOrderView) {
    private val TAG = "Calculate Order"
    private val compositeDisposable = CompositeDisposable()

    fun recalculate(orderId: Int, addresses: MutableList<Address>) {
        Requests.recalculate
                .observable(orderId, addresses)
                .subscribeOn(Schedulers.io())
                ?.timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onRecalculateSuccess(it)
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onRecalculateFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    compositeDisposable.add(this)
                }
    }

    fun dispose() {
        // Unlike clear(), dispose() leaves the container permanently disposed, so any later
        // recalculate subscription is disposed as soon as it is added. Call this only when the
        // presenter is finished.
        compositeDisposable.dispose()
    }
}
