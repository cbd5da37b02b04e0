/*
 * Sends an order cancellation, with a reason code and free text, through Requests.cancelOrder and
 * reports the outcome to CancelOrderView on the main thread. Each send subscribes once, and the
 * subscription stays in compositeDouble until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.CancelOrderResponseEvent
import sylatro.ua.fasttaxidriver.view.CancelOrderView

class CancelOrderPresenter(private var view: CancelOrderView) {
    private val TAG: String = "Cancel Order"
    private val compositeDouble: CompositeDisposable = CompositeDisposable()

    fun send(orderId: Int?, reason: Int, text: String) {
        var disposable: Disposable? = null

        // timeout raises a TimeoutException after 30 seconds without a response, and that error
        // reaches the failure callback, so a stalled request still ends in onCancelOrderFailed.
        Requests.cancelOrder
                .observable(orderId, reason, text)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: CancelOrderResponseEvent ->
                    FL.d(TAG, "Success")
                    view.onCancelOrderSuccess(event)
                    // clear() disposes every subscription held here, including any other send
                    // still pending, and leaves the composite usable for later calls.
                    compositeDouble.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onCancelOrderFailed()
                    compositeDouble.clear()
                })
            ?.apply {
                disposable = this
            }

        disposable?.apply {
            compositeDouble.add(this)
        }
    }
}
