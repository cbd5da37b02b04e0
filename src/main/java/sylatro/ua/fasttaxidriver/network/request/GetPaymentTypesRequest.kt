/*
 * Fetches the list of payment types for the current driver through the socket and returns the
 * reply as an Observable. That Observable ends after one event or fails after 30 seconds. The
 * request carries only the command and driverId.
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
import sylatro.ua.fasttaxidriver.network.response.GetPaymentTypesResponseEvent

class GetPaymentTypesRequest() {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        bus?.run {
            if (hasObservers()) {
                this@GetPaymentTypesRequest.bus?.onNext(event)
                this@GetPaymentTypesRequest.bus?.onComplete()
            }
        }
    }

    fun observable(): Observable<GetPaymentTypesResponseEvent> {
        val request = Request(Command.GET_PAYMENTS_LIST.toString(),
                GlobalData.user?.userId ?: 0)
        bus = PublishSubject.create<Any>().toSerialized()
        // A successful send only drops the subscription, since the answer arrives later through
        // post. A send error is pushed into bus, and a terminated PublishSubject replays its
        // error, so a subscriber attaching afterwards still receives it.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(Consumer { disposable?.dispose() }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        return (bus as Subject<Any>).filter {
            it is GetPaymentTypesResponseEvent
        }.cast(GetPaymentTypesResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
