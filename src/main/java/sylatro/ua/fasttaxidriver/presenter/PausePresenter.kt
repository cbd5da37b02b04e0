/*
 * Sends the pause request and tells the bound PauseView how it went. set subscribes with a
 * 30-second timeout and delivers the result on the Android main thread, so onPauseSuccess or
 * onPauseFailed runs on the UI thread. Both paths then empty the shared disposable container.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.PauseResponseEvent
import sylatro.ua.fasttaxidriver.view.PauseView

class PausePresenter(private var view: PauseView) {
    private val TAG = "Pause"

    private val compositeDisposable = CompositeDisposable()

    fun set() {
        Requests.pause.observable()
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<PauseResponseEvent> { this@PausePresenter.onSuccess(it) }, Consumer<Throwable> { this@PausePresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: PauseResponseEvent) {
        FL.d(TAG, "Success")
        view.onPauseSuccess(event)
        // clear disposes every subscription held, so if set was called twice, the first reply also
        // cancels the one still pending.
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        FL.e(TAG, "Failed " + e.message)
        view.onPauseFailed()
        compositeDisposable.clear()
    }
}
