/*
 * Sends a queue-remove request for one sector id and reports success or failure to the bound
 * QueueRemoveView, without passing on the response. The 30-second timeout turns a stalled request
 * into a failure. The result is handled on the Android main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveResponseEvent
import sylatro.ua.fasttaxidriver.view.QueueRemoveView

class QueueRemovePresenter(private var view: QueueRemoveView) {
    private val TAG = "Queue Remove"

    private val compositeDisposable = CompositeDisposable()

    fun remove(sectorId: Int) {
        Requests.queueRemove.observable(sectorId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<QueueRemoveResponseEvent> { this@QueueRemovePresenter.onSuccess(it) }, Consumer<Throwable> { this@QueueRemovePresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: QueueRemoveResponseEvent) {
        FL.d(TAG, "Success")
        view.onQueueRemoveSuccess()
        // Clearing disposes every subscription held, so overlapping remove calls for different
        // sectors all end when the first reply arrives.
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onQueueRemoveFailed()
        compositeDisposable.clear()
    }
}
