/*
 * Sets the payment type by id through Requests.setPaymentType and reports success, with the
 * response event, or failure to SetPaymentView on the main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SetPaymentTypeResponseEvent
import sylatro.ua.fasttaxidriver.view.SetPaymentView

class SetPaymentPresenter(private var view: SetPaymentView) {

    private val TAG = "Set Payment"

    /**
     * Holds the subscription created by send, and both callbacks clear it once the request ends,
     * whether it succeeded or failed.
     */
    private val compositeDisposable = CompositeDisposable()

    fun send(paymentTypeId: Int){
        Requests.setPaymentType.observable(paymentTypeId)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: SetPaymentTypeResponseEvent ->
                FL.d(TAG, "Success")
                view.onSetPaymentSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSetPaymentFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
