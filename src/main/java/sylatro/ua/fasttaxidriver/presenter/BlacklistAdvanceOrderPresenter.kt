/*
 * Sends an order id through Requests.blacklistAdvanceOrder with a 30-second timeout and, on the
 * main thread, passes a successful response to BlacklistAdvanceOrderView. Each call's subscription
 * stays in the CompositeDisposable until a callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.BlacklistAdvanceOrderResponseEvent
import sylatro.ua.fasttaxidriver.view.BlacklistAdvanceOrderView

class BlacklistAdvanceOrderPresenter(private var view: BlacklistAdvanceOrderView) {
    private val TAG = "Blacklist Advance Order"
    private val compositeDisposable = CompositeDisposable()

    fun blacklist(orderId: Int) {
        Requests.blacklistAdvanceOrder
                .observable(orderId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onBlacklistAdvanceOrderSuccess(it)
                    compositeDisposable.clear()
                }, {
                    // The failure branch, timeouts included, logs and clears without calling the
                    // view, so the view only hears about success.
                    FL.e(TAG, "Failed ${it.message}")
                    compositeDisposable.clear()
                })
                ?.apply {
                    compositeDisposable.add(this)
                }
    }
}
