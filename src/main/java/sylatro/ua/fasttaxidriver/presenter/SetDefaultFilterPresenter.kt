/*
 * Marks the filter with the given id as the default on the server and forwards the response event
 * to SetDefaultFilterView on success, or signals failure, on the main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.SetDefaultFilterResponseEvent
import sylatro.ua.fasttaxidriver.view.SetDefaultFilterView

class SetDefaultFilterPresenter(private var view: SetDefaultFilterView) {

    private val TAG = "Set Default Filter"

    private val compositeDisposable = CompositeDisposable()

    fun set(id: Int){
        // If no result arrives within 30 seconds, the TimeoutException takes the same failure path
        // as a network error.
        Requests.setDefaultFilter.observable(id)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: SetDefaultFilterResponseEvent ->
                FL.d(TAG, "Success")
                view.onSetDefaultFiltersSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onSetDefaultFiltersFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }
}
