/*
 * Sends an order id through Requests.blacklistFreeOrder with a 30-second timeout and, on the main
 * thread, reports only success to BlacklistFreeOrderView. Each call's subscription stays in the
 * shared CompositeDisposable until a callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.BlacklistFreeOrderResponseEvent
import sylatro.ua.fasttaxidriver.view.BlacklistFreeOrderView

class BlacklistFreeOrderPresenter(private var view: BlacklistFreeOrderView) {
    private val TAG = "Blacklist Free Order"
    private val compositeDisposable = CompositeDisposable()

    fun blacklist(orderId: Int) {
        Requests.blacklistFreeOrder
                .observable(orderId)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onBlacklistFreeOrderSuccess(it)
                    compositeDisposable.clear()
                }, {
                    // Errors, timeouts among them, are written to the FL log, and nothing is
                    // passed to the view.
                    FL.e(TAG, "Failed ${it.message}")
                    compositeDisposable.clear()
                })
                ?.apply {
                    compositeDisposable.add(this)
                }
    }
}
