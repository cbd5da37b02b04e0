/*
 * Loads the payment types from Requests and reports the outcome to GetPaymentsView on the main
 * thread. get() subscribes and tracks the subscription in the composite, and each callback clears
 * the composite once the view has been told.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.GetPaymentsView

class GetPaymentsPresenter(private var view: GetPaymentsView) {
    private val TAG = "Get Payments"
    private val compositeDisposable = CompositeDisposable()

    fun get() {
        val disposable = Requests.getPaymentTypes.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onGetPaymentsSuccess(response)
                // clear() disposes every subscription in the composite. If get() runs again before
                // an earlier call finishes, whichever finishes first also cancels the other.
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                view.onGetPaymentsFailed()
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
