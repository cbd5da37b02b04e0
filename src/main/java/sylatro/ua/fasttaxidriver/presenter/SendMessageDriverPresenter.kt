/*
 * Sends a message addressed by the driverTo string and passes the server's response or a failure
 * to SendMessageDriverView on the main thread. A 30-second timeout bounds the wait, and both
 * callbacks empty compositeDisposable, which holds the subscription created here.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SendMessageDriverView

class SendMessageDriverPresenter(private var view: SendMessageDriverView) {

    private val TAG = "Message To Driver"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Отпавка сообщения водителю
     */
    fun send(driverTo: String, message: String) {

        Requests.messageDriver
                .observable(driverTo, message)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            view.onSendMessageDriverSuccess(response)

                            compositeDisposable.clear()

                        }, {
                    // Any error from the request, including the timeout, arrives here and gets the
                    // same onSendMessageDriverFailed call, with no error detail passed to the
                    // view.
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSendMessageDriverFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
