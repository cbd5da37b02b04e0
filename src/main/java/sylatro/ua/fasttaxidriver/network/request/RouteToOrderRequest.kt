/*
 * Asks for a route between two coordinate pairs, tagged with the driver id, and returns the reply
 * as a one-shot stream. The request goes out through the global socket manager. The reply comes
 * back through post(), which feeds the bus that the latest observable() call created.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent

class RouteToOrderRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(lat0: Double, lon0: Double, lat1: Double, lon1: Double): Observable<RouteToOrderResponseEvent> {
        val routePrice = Request(
            command = Command.ROUTE_TO_ORDER.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            lat0 = lat0,
            lon0 = lon0,
            lat1 = lat1,
            lon1 = lon1
        )

        bus = PublishSubject.create<Any>().toSerialized()
        // If the socket manager is null, nothing is sent and the returned stream can end only
        // through the 30-second timeout.
        disposable = GlobalData.socketManager?.sendData(routePrice)?.subscribe(Consumer {
            disposable?.dispose()
        }, Consumer {
            // A send failure becomes the stream's error, and because the subject keeps its
            // terminal state, a caller who subscribes later still receives it.
            bus?.onError(it)
            disposable?.dispose()
        })

        return (this.bus as Subject<Any>)
            .filter { event -> RouteToOrderResponseEvent::class.java.isInstance(event) }
            .cast(RouteToOrderResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }
    
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("lat0") var lat0: Double,
        @SerializedName("lon0") var lon0: Double,
        @SerializedName("lat1") var lat1: Double,
        @SerializedName("lon1") var lon1: Double)
}
