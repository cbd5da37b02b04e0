/*
 * Sends a conference request for one order and returns the server's answer as an Observable.
 * observable sends the command and creates a subject. The reply arrives through post, which emits
 * it once and completes. Each call replaces the shared bus.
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
import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent

class AskConferenceRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Drops the event when no one is subscribed to the current subject.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<AskConferenceResponseEvent> {

        // The driver id is 0 if no user is logged in.
        val request = Request(Command.ASK_CONFERENCE.toString(), GlobalData.user?.userId ?: 0, orderId)

        bus = PublishSubject.create<Any>().toSerialized()
        // Disposes the send after its first success or error, and passes any send error on to the
        // subscriber.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                Consumer {
                    disposable?.dispose()
                },
                Consumer { error ->
                    bus?.onError(error)
                    disposable?.dispose()
                }
        )

        // Events of other types are filtered out. Without a reply in 30 seconds, a
        // TimeoutException is raised.
        return bus!!
                .filter { AskConferenceResponseEvent::class.java.isInstance(it) }
                .cast(AskConferenceResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd")
            var command: String,
            @SerializedName("driverId")
            var driverId: Int,
            @SerializedName("orderId")
            var orderId: Int
    )
}
