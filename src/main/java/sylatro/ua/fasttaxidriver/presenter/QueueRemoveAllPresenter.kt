/*
 * Sends the queue-remove-all request and tells the QueueRemoveAllView whether it worked. remove
 * subscribes with a 30-second timeout, delivers on the Android main thread and routes the outcome
 * to onSuccess or onFailure. Each of those clears the shared disposable container afterwards.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveAllResponseEvent
import sylatro.ua.fasttaxidriver.view.QueueRemoveAllView

class QueueRemoveAllPresenter(private var view: QueueRemoveAllView) {
    private val TAG = "Queue Remove All"

    private val compositeDisposable = CompositeDisposable()

    fun remove() {
        Requests.queueRemoveAll.observable()
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<QueueRemoveAllResponseEvent> { this@QueueRemoveAllPresenter.onSuccess(it) }, Consumer<Throwable> { this@QueueRemoveAllPresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    /**
     * The response event is not read, so success passes no data to the view.
     */
    private fun onSuccess(event: QueueRemoveAllResponseEvent) {
        FL.d(TAG, "Success")
        view.onQueueRemoveAllSuccess()
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        // A reply slower than 30 seconds also ends up here, as a TimeoutException.
        view.onQueueRemoveAllFailed()
        compositeDisposable.clear()
    }
}
