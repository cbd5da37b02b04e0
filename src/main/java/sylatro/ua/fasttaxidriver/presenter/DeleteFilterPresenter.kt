/*
 * Deletes a filter by id through Requests.deleteFilter and reports the response event, or a
 * failure, to DeleteFilterView on the main thread. The subscription is tracked in
 * compositeDisposable until either callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.DeleteFilterResponseEvent
import sylatro.ua.fasttaxidriver.view.DeleteFilterView

class DeleteFilterPresenter(private var view: DeleteFilterView) {
    private val TAG: String = "Delete Filter"
    private val compositeDisposable = CompositeDisposable()

    /**
     * id is non-null here, and it goes to the request unchanged with no range check.
     */
    fun delete(id: Int) {
        var disposable: Disposable? = null

        Requests.deleteFilter
                .observable(id)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: DeleteFilterResponseEvent ->
                    FL.d(TAG, "Success")
                    view.onDeleteFiltersSuccess(event)
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onDeleteFiltersFailed()
                    compositeDisposable.clear()
                })
                ?.apply {
                    disposable = this
                }

        // Adding the subscription after subscribe lets the callbacks' clear() dispose it once the
        // request finishes.
        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
