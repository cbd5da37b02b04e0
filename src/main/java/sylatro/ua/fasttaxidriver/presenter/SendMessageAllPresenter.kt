/*
 * Posts a message through the message-to-all request and reports the outcome to SendMessageAllView
 * on the main thread. A 30-second timeout turns a silent server into onSendMessageAllFailed, and
 * either callback empties compositeDisposable once the request ends.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.SendMessageAllView

class SendMessageAllPresenter(private var view: SendMessageAllView) {

    private val TAG = "Message To All"

    /**
     * Holds the in-flight send. clear() in the callbacks also disposes any other send started
     * before this one finished.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Отправка сообщения для всех
     */
    fun send(message: String) {

        Requests.messageAll
                .observable(message)
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            view.onSendMessageAllSuccess(response)

                            compositeDisposable.clear()

                        }, {
                    // error.message may be null, in which case the log line reads "Failed null".
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onSendMessageAllFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
