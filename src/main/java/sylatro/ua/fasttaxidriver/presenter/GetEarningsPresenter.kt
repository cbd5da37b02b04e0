/*
 * Loads the earnings between two date strings through Requests.getEarning and passes them, or a
 * failure, to a GetEarningsView on the main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.GetEarningsView
import java.util.concurrent.TimeUnit

class GetEarningsPresenter(
    private var view: GetEarningsView
) {
    private val TAG = "Get Earnings"
    private val compositeDisposable = CompositeDisposable()

    fun get(dateFrom: String, dateTo: String) {
        // Unlike the other presenters, this chain uses plain calls, so observable here returns a
        // non-null value and the disposable is always added to the composite; dateFrom and dateTo
        // are passed on unchanged.
        val disposable = Requests.getEarning.observable(dateFrom, dateTo)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    FL.d(TAG, "Success")
                    view.onGetEarningsSuccess(response)
                    compositeDisposable.clear()
                },
                { e ->
                    FL.e(TAG, "Failed ${e.message}")
                    view.onGetEarningsFailed()
                    compositeDisposable.clear()
                }
            )

        compositeDisposable.add(disposable)
    }
}
