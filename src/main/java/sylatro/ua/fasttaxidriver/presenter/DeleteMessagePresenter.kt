/*
 * Sends a delete request for one message through Requests.deleteMessage and reports the outcome to
 * a DeleteMessageView, logging each result with FL under the tag below. Each call subscribes once,
 * delivers one success or failure callback on the main thread, then clears the shared
 * CompositeDisposable.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.DeleteMessageView
import java.util.concurrent.TimeUnit

class DeleteMessagePresenter(
    private var view: DeleteMessageView
) {
    private val TAG = "Delete Message"
    private val compositeDisposable = CompositeDisposable()

    fun delete(messageId: Int) {
        // If observable returns null, nothing is subscribed and the view gets neither callback; no
        // response within 30 seconds becomes an error.
        val disposable = Requests.deleteMessage.observable(messageId)
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response ->
                    FL.d(TAG, "Success")
                    view.onDeleteMessageSuccess(response)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onDeleteMessageFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
