/*
 * Sends a message to the operator over the shared socket and turns the reply into an Observable of
 * MessageOperatorResponseEvent. observable() sends the command and installs a new bus, and post()
 * pushes a received event into that bus. The caller must therefore subscribe to the returned
 * stream before post() runs, or the event is dropped.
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
import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent

class MessageOperatorRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Emits one event and then completes, so each bus yields at most one item. An event of another
     * type is filtered out downstream, and the stream just completes empty.
     */
    fun post(event: Any) {
        if (bus != null) {
            if (bus!!.hasObservers()) {
                bus!!.onNext(event)
                bus!!.onComplete()
            }
        }
    }

    fun observable(message: String): Observable<MessageOperatorResponseEvent> {
        val request = Request(
                Command.MESSAGE_OPERATOR.toString(),
                GlobalData.user?.userId ?: 0,
                message)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                {
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                },
                {
                    throwable ->
                    bus?.onError(throwable)
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                })

        return (bus as Subject<Any>)
                .filter { MessageOperatorResponseEvent::class.java.isInstance(it) }
                .cast(MessageOperatorResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("message") var message: String)
}
