/*
 * Asks the server for a free-ride check through Requests.freeRideCheck, which takes no parameters,
 * and forwards the result or a failure to a FreeRideCheckView.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.FreeRideCheckView
import java.util.concurrent.TimeUnit

class FreeRideCheckPresenter(
    private var view: FreeRideCheckView
) {
    private val TAG = "Free Ride Check"
    private val compositeDisposable = CompositeDisposable()

    fun check() {
        // With no emission within 30 seconds, timeout raises an error, so the view receives
        // onCheckFailed instead of waiting indefinitely.
        val disposable = Requests.freeRideCheck.observable()
            ?.timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Success")
                    view.onCheckSuccess(it)
                    compositeDisposable.clear()
                },
                {
                    FL.e(TAG, "Failed ${it.message}")
                    view.onCheckFailed()
                    compositeDisposable.clear()
                }
            )
        disposable?.apply { compositeDisposable.add(this) }
    }
}
