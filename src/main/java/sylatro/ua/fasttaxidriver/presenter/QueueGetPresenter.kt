/*
 * Loads the queue count response and passes its queue to the QueueGetView. Results arrive on the
 * Android main thread within a 30-second timeout window. Both handlers clear the shared disposable
 * container when they finish.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.QueueCountResponseEvent
import sylatro.ua.fasttaxidriver.view.QueueGetView

class QueueGetPresenter(private var view: QueueGetView) {
    private val TAG = "Queue Get"

    private val compositeDisposable = CompositeDisposable()

    fun load() {
        Requests.queueGet.observable()
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<QueueCountResponseEvent> { this@QueueGetPresenter.onSuccess(it) }, Consumer<Throwable> { this@QueueGetPresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: QueueCountResponseEvent) {
        FL.d(TAG, "Success")

        // If the response carries a null queue, the view gets neither onQueueGetSuccess nor
        // onQueueGetFailed, though the subscription is still cleared below.
        event.queue?.let { view.onQueueGetSuccess(it) }

        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onQueueGetFailed()
        compositeDisposable.clear()
    }
}
