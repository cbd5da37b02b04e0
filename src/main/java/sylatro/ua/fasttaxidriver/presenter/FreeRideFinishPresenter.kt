/*
 * Finishes a free ride by sending its distances, times, price, track, car type and service list
 * through Requests.freeRideFinish, then notifies a FreeRideFinishView. Unlike FinishTripPresenter,
 * send takes no order id.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.FreeRideFinishView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class FreeRideFinishPresenter(
    private var view: FreeRideFinishView
) {
    private val TAG = "Free Ride Finish"
    private val compositeDisposable = CompositeDisposable()

    fun send(
        totalKmIn: Double, totalKmOut: Double,
        stayTime: Int, travelTime: Int, price: Double, track: String,
        carTypeId: Int, services: ArrayList<String>
    ) {
        // The services list is passed as given, so an empty list is sent as is; a null observable
        // skips the subscription and both callbacks.
        val disposable = Requests.freeRideFinish.observable(
            totalKmIn, totalKmOut, stayTime, travelTime, price, track, carTypeId, services
        )?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Success")
                    view.onFinishSuccess(it)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onFinishFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
