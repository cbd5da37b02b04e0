/*
 * Requests the phone tied to the driver's last order and returns the server's reply as a
 * single-event Observable. Sending and receiving are decoupled: observable() sends and hands back
 * a filtered subject, and whatever code gets the reply must call post on this same instance.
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
import sylatro.ua.fasttaxidriver.network.response.GetPhoneLastOrderResponseEvent

class GetPhoneLastOrderRequest() {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        bus?.run {
            if (hasObservers()) {
                this@GetPhoneLastOrderRequest.bus?.onNext(event)
                this@GetPhoneLastOrderRequest.bus?.onComplete()
            }
        }
    }

    fun observable(): Observable<GetPhoneLastOrderResponseEvent> {
        val request = Request(Command.GET_PHONE_LAST_ORDER.toString(),
                        GlobalData.user?.userId ?: 0)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(Consumer { disposable?.dispose() }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        // If GlobalData.socketManager is null nothing is sent, and this stream can then end only
        // through post or the 30-second timeout.
        return (bus as Subject<Any>).filter {
            it is GetPhoneLastOrderResponseEvent
        }.cast(GetPhoneLastOrderResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson names the JSON keys cmd and driverId.
     */
    private class Request(@SerializedName("cmd") var command: String, @SerializedName("driverId") var driverId: Int)
}
