/*
 * Requests the queue of one sector and shows it in the QueueShowView together with that sector id.
 * On success only that request's own subscription is removed, so show calls for different sectors
 * can run side by side. A failure still clears them all.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.QueueShowResponseEvent
import sylatro.ua.fasttaxidriver.view.QueueShowView

class QueueShowPresenter(private var view: QueueShowView) {
    private val TAG = "Queue Show"

    private val compositeDisposable = CompositeDisposable()

    fun show(sectorId: Int) {
        // The variable is declared before it is assigned so the success lambda can refer to it.
        // The lambda reads it when it runs later on the main thread.
        var disposable: Disposable? = null
        disposable = Requests.queueShow.observable(sectorId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<QueueShowResponseEvent> { this@QueueShowPresenter.onSuccess(sectorId, it); disposable?.let { d -> compositeDisposable.remove(d) } }, Consumer<Throwable> { this@QueueShowPresenter.onFailure(it) })
        disposable?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(sectorId: Int, event: QueueShowResponseEvent) {
        FL.d(TAG, "Success")

        // A null queue is skipped and the view gets no callback.
        event.queue?.let { view.onQueueShowSuccess(sectorId, it) }
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onQueueShowFailed()
        compositeDisposable.clear()
    }
}
