/*
 * Sends a message tied to an order id and reports the server's response or a failure to
 * SendMessageClientView on the main thread. The request is subscribed with a 30-second timeout,
 * and the resulting subscription stays in compositeDisposable until the first callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SendMessageClientView

class SendMessageClientPresenter(private var view: SendMessageClientView) {

    private val TAG = "Message To Client"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Отпавка сообщения клиенту
     */
    fun send(orderId: Int, message: String) {

        Requests.messageClient
                .observable(orderId, message)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            view.onSendMessageClientSuccess(response)

                            // clear() disposes everything in the set, so overlapping sends from
                            // this presenter all end when the first one completes.
                            compositeDisposable.clear()

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSendMessageClientFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
