/*
 * Sends an order id through Requests.atAddress and, on the main thread, hands the reply to
 * AtAddressView.onAtAddressSuccess or calls onAtAddressFailed. The 30-second timeout turns a
 * request that never answers into a failure.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.AtAddressResponseEvent
import sylatro.ua.fasttaxidriver.view.AtAddressView

class AtAddressPresenter(private var view: AtAddressView) {
    private val TAG = "At Address"
    private val compositeDisposable = CompositeDisposable()

    fun send(orderId: Int) {
        Requests.atAddress
                .observable(orderId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onAtAddressSuccess(it)
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onAtAddressFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    // The disposable is added only after subscribe returns, and a later clear()
                    // from either callback is what releases it.
                    compositeDisposable.add(this)
                }
    }
}
