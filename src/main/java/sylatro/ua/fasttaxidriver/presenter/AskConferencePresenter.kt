/*
 * Sends an order id through Requests.askConference and passes the response, or a failure, to
 * AskConferenceView on the main thread. Waiting more than 30 seconds without an item becomes an
 * error. Both outcomes are logged through FL before the presenter's subscriptions are cleared.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent
import sylatro.ua.fasttaxidriver.view.AskConferenceView

class AskConferencePresenter(private var view: AskConferenceView) {
    private val TAG = "Ask Conference"
    private val compositeDisposable = CompositeDisposable()

    fun send(orderId: Int) {
        Requests.askConference
                .observable(orderId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onAskConferenceSuccess(it)
                    compositeDisposable.clear()
                }, {
                    // Timeouts also reach this branch, and the timeout exception's message is what
                    // gets logged.
                    FL.e(TAG, "Failed ${it.message}")
                    view.onAskConferenceFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    compositeDisposable.add(this)
                }
    }
}
