/*
 * Loads the list of actions from Requests and delivers it to LoadActionsView on the Android main
 * thread. load() holds the subscription in the composite until either callback runs. The callback
 * tells the view about success or failure and then clears the composite.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.LoadActionsView

class LoadActionsPresenter(private var view: LoadActionsView) {
    private val TAG = "Get Actions"
    private val compositeDisposable = CompositeDisposable()

    fun load() {
        val disposable = Requests.getActions.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onLoadActionsSuccess(response)
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                view.onLoadActionsFailed()
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
