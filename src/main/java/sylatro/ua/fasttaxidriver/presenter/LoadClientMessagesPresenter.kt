/*
 * Loads the messages belonging to one order, chosen by orderId, and returns them to
 * LoadClientMessagesView on the main thread. load() tracks the subscription in the composite. Each
 * outcome notifies the view and then clears the composite.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.LoadClientMessagesView

class LoadClientMessagesPresenter(private var view: LoadClientMessagesView) {
    private val TAG = "Load Order Messages"
    private val compositeDisposable = CompositeDisposable()

    fun load(orderId: Int) {
        // orderId goes to the request unchanged. A missing response after 30 seconds fails with a
        // timeout, and the view then gets onLoadMessagesFailed.
        val disposable = Requests.getMessagesForOrder.observable(orderId)
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onLoadMessagesSuccess(response)
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                view.onLoadMessagesFailed()
                compositeDisposable.clear()
            })

        disposable?.let { compositeDisposable.add(it) }
    }
}
