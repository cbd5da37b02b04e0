/*
 * Sends an order id and a time value through Requests.beLater and reports success or failure to
 * BeLaterView on the main thread. The request fails if no item arrives within 30 seconds.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.BeLaterResponseEvent
import sylatro.ua.fasttaxidriver.view.BeLaterView

class BeLaterPresenter(private var view: BeLaterView) {
    private val TAG = "Be Later"
    /**
     * Holds the pending beLater subscription. Both callbacks clear it when the request ends, which
     * also disposes anything else it holds.
     */
    private val compositeDouble = CompositeDisposable()

    fun send(orderId: Int, time: Int) {
        Requests.beLater
                .observable(orderId, time)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onBeLaterSuccess(it)
                    compositeDouble.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onBeLaterFailed()
                    compositeDouble.clear()
                })
                ?.apply {
                    compositeDouble.add(this)
                }
    }
}
