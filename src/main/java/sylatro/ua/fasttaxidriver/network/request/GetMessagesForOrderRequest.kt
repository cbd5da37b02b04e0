/*
 * Requests the messages of one order for the current driver and returns the matching
 * GetMessagesForOrderResponseEvent as a single-event stream. observable sends the request and
 * keeps a new subject, and post feeds the reply into it and ends it.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetMessagesForOrderResponseEvent
import java.util.concurrent.TimeUnit

class GetMessagesForOrderRequest {
    
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId : Int) : Observable<GetMessagesForOrderResponseEvent> {
        val request =
            Request(Command.GET_MESSAGES_FOR_ORDER.toString(), GlobalData.user?.userId ?: 0,orderId)
        // Each call replaces the subject, so a stream returned earlier no longer receives posts.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            {
                disposable?.dispose()
            },
            { ex ->
                bus?.onError(ex)
                disposable?.dispose()
            })
        return (bus as Subject<Any>)
            .filter({ event -> event is GetMessagesForOrderResponseEvent })
            .cast(GetMessagesForOrderResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("orderId") var orderId: Int
    )
}
