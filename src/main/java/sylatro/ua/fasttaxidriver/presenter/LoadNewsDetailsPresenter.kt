/*
 * Loads one news item by id and delivers it to LoadNewsDetailsView on the main thread. It calls
 * onLoadNewsDetailsFailed on any error or after 30 seconds without a response. The subscription
 * lives in a CompositeDisposable that both callbacks clear when the request ends.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetNewsDetailsResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadNewsDetailsView
import java.util.concurrent.TimeUnit

/**
 * Load News Details Presenter
 */
class LoadNewsDetailsPresenter(
        private var view: LoadNewsDetailsView
) {
    private val TAG: String = "Load News Details"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun load(newsId: Int) {
        val disposable: Disposable? = Requests.getNewsDetails
            .observable(newsId)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadNewsDetailsSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            // A timeout also reaches this branch, so its message is logged here
                            // before the view is told.
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadNewsDetailsFailed()
                            compositeDisposable.clear()
                        }
                )

        // Callbacks are posted to the main thread, so when load runs there this add happens before
        // either clear.
        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
