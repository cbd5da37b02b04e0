/*
 * Sends a Filter through Requests.addFilter and reports the result to AddFilterView on the Android
 * main thread. If no item arrives within 30 seconds the request ends with a timeout error. Either
 * outcome is logged through FL and then clears the tracked subscriptions.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.AddFilterResponseEvent
import sylatro.ua.fasttaxidriver.view.AddFilterView

class AddFilterPresenter(private var view: AddFilterView) {
    private val TAG = "Add Filter"
    private val compositeDisposable = CompositeDisposable()

    fun add(filter: Filter) {
        Requests.addFilter
                .observable(filter)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    FL.d(TAG, "Success")
                    view.onAddFiltersSuccess(it)
                    // Clearing disposes every subscription this presenter still holds, so another
                    // add call that is still pending would be cancelled as well.
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onAddFiltersFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    compositeDisposable.add(this) }
    }
}
