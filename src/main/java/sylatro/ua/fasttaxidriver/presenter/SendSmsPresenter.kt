/*
 * Asks the server to send an SMS with the given text to a phone number and reports the outcome to
 * SendSmsView on the main thread, with the response event on success.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SendSmsResponseEvent
import sylatro.ua.fasttaxidriver.view.SendSmsView

class SendSmsPresenter(private var view: SendSmsView) {

    private val TAG = "Send Sms"

    private val compositeDisposable = CompositeDisposable()

    fun send(phone: String, text: String){
        // The 30-second timeout is applied before observeOn, so its TimeoutException is moved to
        // the main thread like any other error.
        Requests.sendSms.observable(phone, text)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: SendSmsResponseEvent ->
                FL.d(TAG, "Success")
                view.onSendSmsSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSendSmsFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
