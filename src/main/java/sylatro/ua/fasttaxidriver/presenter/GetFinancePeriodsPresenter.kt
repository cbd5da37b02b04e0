/*
 * Fetches the finance periods through Requests and hands the response to GetFinancePeriodsView on
 * the Android main thread. get() keeps the subscription in a CompositeDisposable. Both callbacks
 * report to the view and then clear that composite, so a finished request leaves nothing held.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.GetFinancePeriodsView

class GetFinancePeriodsPresenter(private var view: GetFinancePeriodsView) {
    private val TAG = "Get Periods"
    private val compositeDisposable = CompositeDisposable()

    fun get() {
        // If no response arrives within 30 seconds, the timeout sends a TimeoutException to the
        // error callback, and the view gets onGetFinancePeriodsFailed.
        val disposable = Requests.getFinancePeriods.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onGetFinancePeriodsSuccess(response)
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                view.onGetFinancePeriodsFailed()
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
