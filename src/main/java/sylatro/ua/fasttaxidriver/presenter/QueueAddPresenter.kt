/*
 * Sends a queue-add request for one sector id and forwards the response event, or a failure, to
 * the bound QueueAddView. The request runs under a 30-second timeout, and its result is observed
 * on the Android main thread. Either handler clears the shared disposable container once the view
 * has been told.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.QueueAddResponseEvent
import sylatro.ua.fasttaxidriver.view.QueueAddView

class QueueAddPresenter(private var view: QueueAddView) {
    private val TAG = "Queue Add"

    private val compositeDisposable = CompositeDisposable()

    /**
     * sectorId goes unchanged to Requests.queueAdd, with no range check made here.
     */
    fun add(sectorId: Int) {
        Requests.queueAdd.observable(sectorId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<QueueAddResponseEvent> { this@QueueAddPresenter.onSuccess(it) }, Consumer<Throwable> { this@QueueAddPresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: QueueAddResponseEvent) {
        FL.d(TAG, "Success")
        view.onQueueAddSuccess(event)
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onQueueAddFailed()
        compositeDisposable.clear()
    }
}
