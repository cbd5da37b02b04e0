/*
 * Reports the end of an order's trip through Requests.finishTrip and passes the reply to a
 * FinishTripView. The seven values go to the request unchanged and in the order send receives
 * them; no unit conversion or range checks happen here.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.FinishTripView
import java.util.concurrent.TimeUnit

class FinishTripPresenter(
    private var view: FinishTripView
) {
    private val TAG = "Finish Trip"
    private val compositeDisposable = CompositeDisposable()

    fun send(
        orderId: Int, totalKmIn: Double, totalKmOut: Double,
        stayTime: Int, travelTime: Int, price: Double, track: String
    ) {
        // Main-thread delivery lets the view callbacks touch the UI, and the subscription stays in
        // the composite only until either callback clears it.
        val disposable = Requests.finishTrip.observable(
            orderId, totalKmIn, totalKmOut,
            stayTime, travelTime, price, track
        )?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Success")
                    view.onFinishTripSuccess(it)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onFinishTripFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
