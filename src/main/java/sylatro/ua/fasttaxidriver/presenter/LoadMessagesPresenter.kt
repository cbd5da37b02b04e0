/*
 * Requests the message list and reports the outcome to LoadMessagesView on the main thread.
 * Success passes the response, and failure, including a 30-second timeout, calls
 * onLoadMessagesFailed. Each load call adds its subscription to one CompositeDisposable, and the
 * first callback to finish empties it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetMessagesResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadMessagesView
import java.util.concurrent.TimeUnit

/**
 * Load Messages presenter
 */
class LoadMessagesPresenter(private var view: LoadMessagesView) {
    private val TAG: String = "Load Messages"
    /**
     * Holds the subscriptions of all pending load calls, so clearing it on one result also cancels
     * any other load still waiting.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun load() {
        val disposable: Disposable? = Requests.getMessages
            .observable()
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadMessagesSuccess(it)
                            // clear is used rather than dispose so the container stays usable, and
                            // later load calls can still add their subscriptions.
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadMessagesFailed()
                            compositeDisposable.clear()
                        }
                )

        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
