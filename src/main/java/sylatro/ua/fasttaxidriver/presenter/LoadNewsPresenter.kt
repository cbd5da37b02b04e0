/*
 * Fetches the news list and passes it to LoadNewsView on the main thread, or calls
 * onLoadNewsFailed on an error or a 30-second timeout. Each call subscribes anew, and its
 * Disposable is kept in a CompositeDisposable until a callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetNewsResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadNewsView
import java.util.concurrent.TimeUnit

/**
 * Load News Presenter
 */
class LoadNewsPresenter(private var view: LoadNewsView) {
    private val TAG: String = "Load News"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun load() {
        // Only the first result is handled, because the success lambda clears the container and
        // that disposes this subscription.
        val disposable: Disposable? = Requests.getNewsList
            .observable()
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())
            ?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadNewsSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadNewsFailed()
                            compositeDisposable.clear()
                        }
                )

        // disposable is typed nullable, so let adds it only when it is present.
        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
