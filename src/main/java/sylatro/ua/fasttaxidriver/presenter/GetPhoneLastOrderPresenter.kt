/*
 * Asks Requests for the phone number of the last order and passes the result to
 * GetPhoneLastOrderView on the main thread. send() subscribes once and keeps the subscription in
 * compositeDouble. Success and failure each notify the view and then clear that composite.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.GetPhoneLastOrderView

class GetPhoneLastOrderPresenter(private var view: GetPhoneLastOrderView) {
    private val TAG = "Get phone from last order"
    private val compositeDouble = CompositeDisposable()

    fun send() {
        val disposable = Requests.getPhoneLastOrder.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onGetPhoneSuccess(response)
                compositeDouble.clear()
            }, { error ->
                FL.e(TAG, "Failed ${error.message}")
                view.onGetPhoneFailed()
                compositeDouble.clear()
            })
        // The subscription is stored only when the safe-call chain produced one. A null result is
        // simply not added.
        disposable?.let { compositeDouble.add(disposable) }
    }
}
