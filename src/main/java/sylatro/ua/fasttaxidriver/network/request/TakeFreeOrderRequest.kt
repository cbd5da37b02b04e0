/*
 * Asks the server to take a free order for a given time and returns an Observable of the single
 * response. The subject is built before the send, so send failures and the response later
 * delivered through post() both reach the same stream.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.TakeFreeOrderResponseEvent
import java.util.concurrent.TimeUnit

class TakeFreeOrderRequest {

    private var bus: Subject<Any>? = null

    private var disposable: Disposable? = null

    // Delivers the response once and finishes the stream
    fun post(event: Any) {
        // Without a subscriber the event is dropped, and after onComplete any later post has no
        // effect on the finished subject.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int, time: Int): Observable<TakeFreeOrderResponseEvent> {
        val request = Request(Command.TAKE_FREE_ORDER.toString(), GlobalData.user?.userId ?: 0, orderId, time)
        // Serialized so that calls from different threads are delivered to subscribers one at a
        // time.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        return (bus as Subject<Any>)
                .filter({it is TakeFreeOrderResponseEvent})
                .cast(TakeFreeOrderResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson maps these properties to the JSON keys cmd, driverId, orderId and time.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("orderId") var orderId: Int,
                          @SerializedName("time") var time: Int)

}
