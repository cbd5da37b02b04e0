/*
 * Fetches the driver's message list. observable sends the GET_MESSAGES command and returns a
 * stream over a fresh subject, and post delivers the reply to it, emitting at most one
 * GetMessagesResponseEvent.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetMessagesResponseEvent
import java.util.concurrent.TimeUnit

class GetMessagesRequest {
    
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable() : Observable<GetMessagesResponseEvent> {
        val request = Request(Command.GET_MESSAGES.toString(),GlobalData.user?.userId?:0)
        // toSerialized lets post and the send-error callback signal the subject from different
        // threads without overlapping.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            {
                // The send result itself is not emitted; response data enters the stream only
                // through post.
                disposable?.dispose()
            },
            { ex ->
                bus?.onError(ex)
                disposable?.dispose()
            })
        return (bus as Subject<Any>)
            .filter({ event -> event is GetMessagesResponseEvent })
            .cast(GetMessagesResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int)
}
