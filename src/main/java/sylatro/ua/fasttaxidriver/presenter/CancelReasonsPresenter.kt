/*
 * Fetches the cancellation reasons for an order through Requests.cancelReasons and hands the
 * response event, or a failure, to CancelReasonsView on the main thread. The subscription lives in
 * compositeDisposable until a callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.CancelReasonsResponseEvent
import sylatro.ua.fasttaxidriver.view.CancelReasonsView

class CancelReasonsPresenter(private var view: CancelReasonsView) {
    private val TAG: String = "Cancel Reasons"
    private val compositeDisposable = CompositeDisposable()

    fun get(orderId: Int?) {
        var disposable: Disposable? = null

        Requests.cancelReasons
                .observable(orderId)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: CancelReasonsResponseEvent ->
                    FL.d(TAG, "Success")
                    view.onCancelReasonsSuccess(event)
                    // Clearing after delivery drops this finished subscription along with any
                    // other request still pending from this presenter.
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    // Network errors and the 30-second timeout end here alike, and the view gets
                    // no detail about them; only the log line above carries the message.
                    view.onCancelReasonsFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    disposable = this
                }

        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
