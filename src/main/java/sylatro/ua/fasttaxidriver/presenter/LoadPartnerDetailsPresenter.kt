/*
 * Loads the details of one partner by id and reports them to LoadPartnerDetailsView, calling
 * onLoadPartnerDetailsFailed on any error. The Disposable returned by subscribe goes into a
 * CompositeDisposable, and each callback empties that container once the request has ended.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetPartnerDetailsResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadPartnerDetailsView
import java.util.concurrent.TimeUnit

/**
 * Load Partner Details Presenter
 */
class LoadPartnerDetailsPresenter(
        private var view: LoadPartnerDetailsView
) {
    private val TAG: String = "Load Partner Details"
    /**
     * The callbacks call clear on it instead of dispose, because a disposed container would
     * immediately dispose anything that load adds later.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun load(partnerId: Int) {
        // timeout precedes observeOn, so the 30-second limit counts from subscription until the
        // first result arrives, and its error is delivered on the main thread.
        val disposable: Disposable? = Requests.getPartnerDetails
            .observable(partnerId)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadPartnerDetailsSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadPartnerDetailsFailed()
                            compositeDisposable.clear()
                        }
                )

        // If load runs off the main thread, a callback may clear before this add, which leaves an
        // already finished subscription in the container until the next clear.
        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
