/*
 * Sends the free-ride check command for the current user over the shared socket and returns a
 * stream for its reply. observable() builds the request, installs a new bus and starts the send.
 * post() feeds whatever event it is handed into that bus, so it has an effect only after
 * observable() has been called and subscribed to.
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
import sylatro.ua.fasttaxidriver.network.response.FreeRideCheckResponseEvent

class FreeRideCheckRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // An event that arrives before anyone subscribes is dropped, and completing right after it
        // makes the stream end after one event.
        if (null != bus && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<FreeRideCheckResponseEvent> {
        val request = FreeRideCheckRequest.Request(Command.FREE_RIDE_CHECK.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({ _: Boolean? ->
            disposable?.dispose()
        }, { e: Throwable ->
            bus?.onError(e)
            disposable?.dispose()
        })

        // Any other event type gives an empty completion, since post() completes the bus anyway;
        // no event at all ends in a timeout after 30 seconds.
        return (bus as Subject<Any>)
            .filter { event -> FreeRideCheckResponseEvent::class.java.isInstance(event) }
            .cast(FreeRideCheckResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request (
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int
    )
}
