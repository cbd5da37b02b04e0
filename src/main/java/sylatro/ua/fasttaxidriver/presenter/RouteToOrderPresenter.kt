/*
 * Requests a route between two coordinate pairs and passes the outcome to the view on the main
 * thread. send subscribes to the request with a 30-second timeout and reports success or failure
 * to RouteToOrderView. The subscription stays in compositeDisposable until one of the callbacks
 * empties it.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.view.RouteToOrderView

class RouteToOrderPresenter(private var view: RouteToOrderView) {

    private val TAG = "Route To Order"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Путь к адресу
     */
    fun send(lat0: Double,
             lon0: Double,
             lat1: Double,
             lon1: Double) {

        Requests.routeToOrder
                .observable(lat0, lon0, lat1, lon1)
                .timeout(30, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(

                        {
                            response ->

                            FL.d(TAG, "Success")

                            view.onRouteToOrderSuccess(response)

                            // clear() disposes every subscription held, so a second send still
                            // running when this one finishes is cancelled too, and its view
                            // callback never arrives.
                            compositeDisposable.clear()

                        }, {
                    error ->

                    FL.e(TAG, "Failed " + error.message)

                    view.onRouteToOrderFailed()

                    compositeDisposable.clear()
                })
                ?.let {
                    compositeDisposable.add(it)
                }
    }
}
