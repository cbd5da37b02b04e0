/*
 * Sends the free-ride start command with an optional start date and returns a stream for the
 * reply. Each observable() call builds a new bus before sending, and post() pushes a received
 * event into it, emitting that event and completing at once. A post() before observable(), or
 * before anyone subscribes, does nothing.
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
import sylatro.ua.fasttaxidriver.network.response.FreeRideStartResponseEvent

class FreeRideStartRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (null != bus && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(startTravelDate: String?): Observable<FreeRideStartResponseEvent> {
        // startTravelDate stays nullable all the way into the request's dt field.
        val request = FreeRideStartRequest.Request(Command.FREE_RIDE_START.toString(), GlobalData.user?.userId ?: 0, startTravelDate)

        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({ _: Boolean? ->
            disposable?.dispose()
        }, { e: Throwable ->
            bus?.onError(e)
            disposable?.dispose()
        })

        // The filter drops other event types, and timeout turns 30 seconds of silence into a
        // TimeoutException.
        return (bus as Subject<Any>)
            .filter { event -> FreeRideStartResponseEvent::class.java.isInstance(event) }
            .cast(FreeRideStartResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request (
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("dt")
        var dt: String?
    )
}
