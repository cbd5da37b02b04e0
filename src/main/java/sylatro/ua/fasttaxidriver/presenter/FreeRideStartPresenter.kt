/*
 * Starts a free ride by sending a start time through Requests.freeRideStart and reporting the
 * reply or a failure to a FreeRideStartView on the main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.FreeRideStartView
import java.util.concurrent.TimeUnit

class FreeRideStartPresenter(
    private var view: FreeRideStartView
) {
    private val TAG = "Free Ride Start"
    private val compositeDisposable = CompositeDisposable()

    fun send(startTime: String?) {
        // A null startTime falls back to TimeUtil's current date-time string, so a caller without
        // a recorded start time sends the moment send runs.
        val time = startTime ?: TimeUtil.getCurrentDateTimeString()
        // Success and failure both clear the composite after notifying the view, which ends this
        // subscription.
        val disposable = Requests.freeRideStart.observable(time)
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Success")
                    view.onStartSuccess(it)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onStartFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
