/*
 * Sends a drivers-on-map command over the shared socket manager and returns the reply as an
 * observable. observable() builds the request, swaps in a fresh serialized subject and sends the
 * request. post() pushes the server's reply into that subject. The caller must subscribe before
 * the reply is posted.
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
import sylatro.ua.fasttaxidriver.network.response.DriversOnMapResponseEvent

class DriversOnMapRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    private class Request internal constructor(@field:SerializedName("cmd") var command: String, @field:SerializedName("driverId") var driverId: Int)

    // Delivers a response to the current subscriber and completes the stream.
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<DriversOnMapResponseEvent> {
        // A missing user is sent as driverId 0.
        val request = Request(Command.DRIVERS_ON_MAP.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            { disposable?.dispose() },
            { e ->
                bus?.onError(e)
                disposable?.dispose()
            })

        // A posted event of another type is filtered out, but the onComplete that follows still
        // ends the stream with no item. With no matching post within 30 seconds, the subscriber
        // gets a TimeoutException.
        return bus!!.filter { event -> event is DriversOnMapResponseEvent }
            .cast(DriversOnMapResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }
}
