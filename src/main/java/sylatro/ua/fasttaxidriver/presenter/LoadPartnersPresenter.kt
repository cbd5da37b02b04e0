/*
 * Requests the partners of one category and hands the response to LoadPartnersView on the main
 * thread. It calls onLoadPartnersFailed when the request errors or takes over 30 seconds.
 * Subscriptions are collected in one CompositeDisposable and cleared by whichever callback runs.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetPartnersResponseEvent
import sylatro.ua.fasttaxidriver.view.LoadPartnersView
import java.util.concurrent.TimeUnit

/**
 * Load Partners presenter
 */
class LoadPartnersPresenter(private var view: LoadPartnersView) {
    private val TAG: String = "Load Partners"
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * categoryId is forwarded unchanged. Several calls made before a response share the container,
     * so the first to finish clears the rest.
     */
    fun load(categoryId: Int) {
        val disposable: Disposable? = Requests.getPartners
            .observable(categoryId)
            .timeout(
                        30L,
                        TimeUnit.SECONDS
                )
            .observeOn(AndroidSchedulers.mainThread())
            ?.
                subscribe(
                        {
                            FL.d(TAG, "Success")
                            view.onLoadPartnersSuccess(it)
                            compositeDisposable.clear()
                        },
                        {
                            // it.message may be null, and in that case the log line ends with the
                            // text null.
                            FL.e(TAG, "Failed ${it.message}")
                            view.onLoadPartnersFailed()
                            compositeDisposable.clear()
                        }
                )

        disposable?.let {
            compositeDisposable.add(it)
        }
    }
}
