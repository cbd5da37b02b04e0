/*
 * Sends a log-off request and tells LogOffView on the main thread whether it succeeded. The
 * response value is not passed on, since onLogOffSuccess takes no argument. A 30-second timeout
 * turns a hanging request into onLogOffFailed, and the subscription is kept in a
 * CompositeDisposable until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.LogOffResponseEvent
import sylatro.ua.fasttaxidriver.view.LogOffView
import java.util.concurrent.TimeUnit

/**
 * Log off presenter
 */
class LogOffPresenter(
        private var view: LogOffView
) {
    private val TAG: String = "LogOff"
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun send() {
        val disposable: Disposable? = Requests.logOff
            .observable()
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            // The emitted response is ignored here, and only its arrival counts as
                            // success.
                            FL.d(TAG, "Success")
                            view.onLogOffSuccess()
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLogOffFailed()
                            compositeDisposable.clear()
                        }
                )

        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
