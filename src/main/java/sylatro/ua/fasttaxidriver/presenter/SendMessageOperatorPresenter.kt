/*
 * Sends a message to the operator and tells SendMessageOperatorView, on the main thread, whether
 * it succeeded, passing the response event on success. The subscription is held in
 * compositeDisposable until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent
import sylatro.ua.fasttaxidriver.view.SendMessageOperatorView

class SendMessageOperatorPresenter(private var view: SendMessageOperatorView) {

    private val TAG = "Message To Operator"

    private val compositeDisposable = CompositeDisposable()

    fun send(message: String){
        // The timeout comes after observeOn and uses the main-thread scheduler, so 30 seconds
        // without a result reaches the error branch as a TimeoutException on the main thread.
        Requests.messageOperator.observable(message)
            .observeOn(AndroidSchedulers.mainThread())
            ?.timeout(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribe({ event: MessageOperatorResponseEvent ->
                FL.d(TAG, "Success")
                view.onSendMessageOperatorSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSendMessageOperatorFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
