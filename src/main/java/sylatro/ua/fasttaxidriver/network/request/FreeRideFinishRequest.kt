/*
 * Sends the free-ride finish command, carrying the ride's distances, times, price, track, car type
 * and services, and returns a stream for the reply. observable() packs its arguments into the
 * request, creates a fresh bus and starts the send. post() forwards one incoming event into that
 * bus and then completes it, so the stream yields a value only if that first posted event is a
 * finish response.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.FreeRideFinishResponseEvent

class FreeRideFinishRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (null != bus && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(totalKmIn: Double, totalKmOut: Double, stayTime: Int, travelTime: Int, price: Double, track: String,
                   carTypeId: Int, services: ArrayList<String>): Observable<FreeRideFinishResponseEvent> {
        // A missing user is sent as driver id 0 rather than stopping the request.
        val request = FreeRideFinishRequest.Request(Command.FREE_RIDE_FINISH.toString(), GlobalData.user?.userId ?: 0, totalKmIn,
            totalKmOut, stayTime, travelTime, price, track, carTypeId, services)

        bus = PublishSubject.create<Any>().toSerialized()

        // If the socket manager is null, nothing is sent and the caller only gets the 30-second
        // timeout; a send failure is pushed into the bus as an error.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({ _: Boolean? ->
            disposable?.dispose()
        }, { e: Throwable ->
            bus?.onError(e)
            disposable?.dispose()
        })

        return (bus as Subject<Any>)
            .filter { event -> FreeRideFinishResponseEvent::class.java.isInstance(event) }
            .cast(FreeRideFinishResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request (
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("totalKmIn")
        var totalKmIn: Double,
        @SerializedName("totalKmOut")
        var totalKmOut: Double,
        @SerializedName("stayTime")
        var stayTime: Int,
        @SerializedName("travelTime")
        var travelTime: Int,
        @SerializedName("price")
        var price: Double,
        @SerializedName("track")
        var track: String,
        @SerializedName("carTypeId")
        var carTypeId: Int,
        @SerializedName("services")
        var services: ArrayList<String>
    )
}
