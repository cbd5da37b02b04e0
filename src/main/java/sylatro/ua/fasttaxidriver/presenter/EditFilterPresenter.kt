/*
 * Submits an edited Filter through Requests.editFilter and reports success with the server
 * response, or failure with no details, to an EditFilterView.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.EditFilterView
import java.util.concurrent.TimeUnit

class EditFilterPresenter(
    private var view: EditFilterView
) {
    private val TAG = "Edit Filter"
    private val compositeDisposable = CompositeDisposable()

    fun edit(filter: Filter) {
        // A missing response after 30 seconds takes the same failure path as any other error.
        val disposable = Requests.editFilter.observable(filter)
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response ->
                    FL.d(TAG, "Success")
                    view.onEditFiltersSuccess(response)
                    compositeDisposable.clear()
                },
                {
                    // The throwable's message is only logged; onEditFiltersFailed receives
                    // nothing, so the view cannot tell a timeout from a server error.
                    FL.e(TAG, "Failed ${it.message}")
                    view.onEditFiltersFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
