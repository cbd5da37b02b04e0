/*
 * Loads the list of cars from Requests.getCars and passes the response event, or a failure, to
 * CarsListView on the main thread. The subscription is held in compositeDisposable until a
 * callback clears it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.GetCarsResponseEvent
import sylatro.ua.fasttaxidriver.view.CarsListView

class CarsListPresenter(private var view: CarsListView) {
    private val TAG: String = "Cars List"
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each call starts a new request. If calls overlap, the first to finish clears the composite,
     * which also disposes the other call's subscription, so that call never reaches the view.
     */
    fun get() {
        var disposable: Disposable? = null

        Requests.getCars
                .observable()
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ event: GetCarsResponseEvent ->
                    FL.d(TAG, "Success")
                    view.onCarsListSuccess(event)
                    compositeDisposable.clear()
                }, {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onCarsListFailed()
                    compositeDisposable.clear()
                })
                ?.apply { disposable = this }

        disposable?.apply {
            compositeDisposable.add(this)
        }
    }
}
