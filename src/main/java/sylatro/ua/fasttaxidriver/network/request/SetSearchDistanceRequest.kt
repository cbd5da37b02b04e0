/*
 * Sends a new search distance for the current driver over the socket and returns a stream for the
 * reply. The request is serialized through the SerializedName keys cmd, driverId and distance. The
 * returned stream is fed by post() and ends after one event, an error or 30 seconds.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.SetSearchDistanceResponseEvent

class SetSearchDistanceRequest {

    private var bus: Subject<Any>? = null
    private var disposable:Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(distance: Int): Observable<SetSearchDistanceResponseEvent> {
        val request = Request(
                Command.SET_SEARCH_DISTANCE.toString(),
                GlobalData.user?.userId ?: 0,
                distance)
        // A new subject per call, made thread-safe by toSerialized, since post() may arrive from
        // another thread than the one that subscribed.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ b ->
                    disposable?.dispose()
                },{e->
                    bus?.onError(e)
                    disposable?.dispose()
                })

        // Only the matching response class passes. With none posted in 30 seconds the subscriber
        // receives a timeout error.
        return bus!!.filter(SetSearchDistanceResponseEvent::class.java::isInstance)
                .cast(SetSearchDistanceResponseEvent::class.java)
                .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("distance") var distance: Int? = null)
}
