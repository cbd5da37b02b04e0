/*
 * Sends a call-me request and reports the server's response or a failure to SendCallMeView on the
 * main thread. If no reply arrives within 30 seconds, the request fails with a timeout error,
 * which goes to onSendCallMeFailed.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SendCallMeView

class SendCallMePresenter(private var view: SendCallMeView) {

    private val TAG = "Call Me"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Отправка запроса «Позвоните мне»
     */
    fun send() {

        Requests.callMe
                .observable()
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            view.onSendCallMeSuccess(response)

                            // Clearing disposes all subscriptions held here, including any other
                            // send that has not finished yet.
                            compositeDisposable.clear()

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSendCallMeFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
