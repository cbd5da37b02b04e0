/*
 * Sends a text to the route request and gives the resulting RouteToOrderResponseEvent to the
 * RouteView. The call times out after 30 seconds and is observed on the Android main thread.
 * Either handler clears the shared disposable container after notifying the view.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.view.RouteView

class RoutePresenter(private var view: RouteView) {
    private val TAG = "Route"

    private val compositeDisposable = CompositeDisposable()

    /**
     * No check is made on text here, so an empty string goes to Requests.route unchanged.
     */
    fun send(text: String) {
        Requests.route.observable(text)
                .timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<RouteToOrderResponseEvent> { this@RoutePresenter.onSuccess(it) }, Consumer<Throwable> { this@RoutePresenter.onFailure(it) })
                ?.let { compositeDisposable.add(it) }
    }

    private fun onSuccess(event: RouteToOrderResponseEvent) {
        FL.d(TAG, "Success")
        view.onRouteSuccess(event)
        compositeDisposable.clear()
    }

    private fun onFailure(e: Throwable) {
        // e.message may be null, and string concatenation then writes "null" into the log.
        FL.e(TAG, "Failed " + e.message)
        view.onRouteFailed()
        compositeDisposable.clear()
    }
}
