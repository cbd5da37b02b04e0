/*
 * Fetches the categories through Requests and hands them to LoadCategoriesView on the main thread.
 * load() stores the subscription in the composite. The success or failure callback informs the
 * view and then clears the composite, which disposes whatever it still holds.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.LoadCategoriesView

class LoadCategoriesPresenter(private var view: LoadCategoriesView) {
    private val TAG = "Load Categories"
    private val compositeDisposable = CompositeDisposable()

    fun load() {
        // The request fails with a timeout if no response arrives within 30 seconds. That timeout
        // leads to onLoadCategoriesFailed.
        val disposable = Requests.getCategories.observable()
            .timeout(30, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ response ->
                FL.d(TAG, "Success")
                view.onLoadCategoriesSuccess(response)
                compositeDisposable.clear()
            }, { throwable ->
                FL.e(TAG, "Failed ${throwable.message}")
                view.onLoadCategoriesFailed()
                compositeDisposable.clear()
            })
        disposable?.let { compositeDisposable.add(it) }
    }
}
