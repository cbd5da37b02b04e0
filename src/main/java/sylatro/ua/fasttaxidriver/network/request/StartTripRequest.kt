/*
 * Sends a start-trip command for an order over the shared socket and returns an Observable that
 * waits for the matching response. observable() must run first, because it creates the subject
 * that post() later feeds; a response posted before anyone subscribes is dropped.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent
import java.util.concurrent.TimeUnit

class StartTripRequest {

    /**
     * Replaced on every observable() call, so only the most recent caller's stream receives posted
     * responses.
     */
    private var bus: Subject<Any>? = null

    private var disposable: Disposable? = null

    // Delivers the response once and finishes the stream
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int, startTravelDate: String?): Observable<StartTripResponseEvent> {
        // When no user is set, driverId is sent as 0.
        val request = Request(Command.ORDER_START_TRIP.toString(), GlobalData.user?.userId ?: 0, orderId, startTravelDate)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        // Events of other types are skipped, and if no response arrives within 30 seconds the
        // subscriber gets a TimeoutException.
        return (bus as Subject<Any>)
                .filter({it is StartTripResponseEvent})
                .cast(StartTripResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("orderId") var orderId: Int,
                          @SerializedName("dt") var dt: String?)
}
