/*
 * Sends a change-car command carrying the driver's new car details over the shared socket and
 * returns an Observable of the server's answer. observable() stores a fresh subject and then
 * sends. Later, post() completes the exchange by pushing the decoded answer into that subject.
 * Errors from sending surface on the returned stream, and with no answer the stream fails after 30
 * seconds with a timeout.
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
import sylatro.ua.fasttaxidriver.network.response.ChangeCarResponseEvent

class ChangeCarRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(
        carId: Int?,
        colorId: Int?,
        carModel: String?,
        carNumber: String?,
        checker: String?,
        photo: String?
    ): Observable<ChangeCarResponseEvent> {

        // All car fields are nullable and go into the payload unchanged.
        val loginRequest =
            Request(
                Command.CHANGE_CAR.toString(),
                GlobalData.user?.userId ?: 0,
                carId,
                colorId,
                carModel,
                carNumber,
                checker,
                photo
            )

        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(loginRequest)?.subscribe(
            Consumer {
                disposable?.dispose()
            }
            ,
            Consumer {
                // Disposing after forwarding the error releases the send subscription; the success
                // callback above does the same.
                bus?.onError(it)
                disposable?.dispose()
            }
        )

        return bus!!.filter { o ->
            o is ChangeCarResponseEvent
        }.cast(ChangeCarResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int? = null,
        @SerializedName("carId")
        var carId: Int? = null,
        @SerializedName("colorId")
        var colorId: Int? = null,
        @SerializedName("carModel")
        var carModel: String? = null,
        @SerializedName("carNumber")
        var carNumber: String? = null,
        @SerializedName("checker")
        var checker: String? = null,
        @SerializedName("photo")
        var photo: String? = null
    )
}
