/*
 * Reports a finished trip to the server and returns the server's reply as an observable.
 * observable() packs the trip totals and track into a request, replaces the shared subject and
 * sends the request over the socket manager. post() later delivers the reply into that subject.
 * The returned stream emits at most one FinishTripResponseEvent or fails on a send error or after
 * 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.FinishTripResponseEvent

class FinishTripRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    private class Request internal constructor(
        @field:SerializedName("cmd") var command: String,
        @field:SerializedName("driverId") var driverId: Int,
        @field:SerializedName("orderId") var orderId: Int,
        @field:SerializedName("totalKmIn") var totalKmIn: Double,
        @field:SerializedName("totalKmOut") var totalKmOut: Double,
        @field:SerializedName("stayTime") var stayTime: Int,
        @field:SerializedName("travelTime") var travelTime: Int,
        @field:SerializedName("price") var price: Double,
        @field:SerializedName("track") var track: String
    )

    // Delivers a response to the current subscriber and completes the stream.
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(orderId: Int, totalKmIn: Double, totalKmOut: Double,
                   stayTime: Int, travelTime: Int, price: Double,
                   track: String): Observable<FinishTripResponseEvent> {
        // driverId falls back to 0 when no user is set. The track string is passed through
        // unchanged as the track field.
        val request = Request(
            command = Command.ORDER_FINISH_TRIP.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            orderId = orderId,
            totalKmIn = totalKmIn,
            totalKmOut = totalKmOut,
            stayTime = stayTime,
            travelTime = travelTime,
            price = price,
            track = track
        )
        // A new subject per call means a reply posted after a second call reaches only that second
        // caller.
        bus = PublishSubject.create<Any>().toSerialized()
        // A send error is forwarded into the subject, so the subscriber fails at once rather than
        // after the timeout. Either outcome disposes the send subscription.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            { disposable?.dispose() },
            { e ->
                bus?.onError(e)
                disposable?.dispose()
            })

        // Events of other types are dropped by the filter, yet the completion that post() sends
        // still ends the stream.
        return bus!!.filter({ event -> event is FinishTripResponseEvent }).cast(FinishTripResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }
}
