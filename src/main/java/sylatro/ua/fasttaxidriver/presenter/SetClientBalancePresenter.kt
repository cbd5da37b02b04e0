/*
 * Sends a new balance for an order's client and reports the result to SetClientBalanceView on the
 * main thread. On success the view gets the response event together with the balance argument
 * exactly as it was passed to set.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SetClientBalanceResponseEvent
import sylatro.ua.fasttaxidriver.view.SetClientBalanceView

class SetClientBalancePresenter(private var view: SetClientBalanceView) {

    private val TAG = "Set Balance"

    private val compositeDisposable = CompositeDisposable()

    fun set(orderId: Int, balance: Int){
        Requests.setClientBalance.observable(orderId, balance)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: SetClientBalanceResponseEvent ->
                FL.d(TAG, "Success")
                view.onSetClientBalanceSuccess(event, balance)
                compositeDisposable.clear()
            }, {
                // Any error, including the TimeoutException after 30 seconds, is only logged with
                // its message, and the view gets no detail about the cause.
                FL.e(TAG, "Failed ${it.message}")
                view.onSetClientBalanceFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
