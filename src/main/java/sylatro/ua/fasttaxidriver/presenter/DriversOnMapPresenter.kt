/*
 * Fetches the drivers for the map through Requests.driversOnMap, which takes no arguments, and
 * hands the response or a failure to a DriversOnMapView on the main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.DriversOnMapView
import java.util.concurrent.TimeUnit

class DriversOnMapPresenter(
    private var view: DriversOnMapView
) {
    private val TAG = "Drivers On Map"
    private val compositeDisposable = CompositeDisposable()

    fun get() {
        val disposable = Requests.driversOnMap.observable()
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response ->
                    FL.d(TAG, "Success")
                    view.onDriversSuccess(response)
                    // clear disposes every subscription the container holds, so if get runs again
                    // before this one finishes, that newer request is cancelled as well.
                    compositeDisposable.clear()
                },
                { e ->
                    FL.e(TAG, "Failed ${e.message}")
                    view.onDriversFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
