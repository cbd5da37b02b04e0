/*
 * Sends a MESSAGE_ALL command carrying the current user's id and a text over the shared socket,
 * and exposes the matching reply as a single-use stream fed by post. Each call makes a new subject
 * and post completes it after one event, so each instance serves one exchange at a time.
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
import sylatro.ua.fasttaxidriver.network.response.MessageAllResponseEvent

class MessageAllRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(message: String): Observable<MessageAllResponseEvent> {
        // With no logged-in user, the driverId falls back to 0.
        val request = Request(Command.MESSAGE_ALL.toString(), GlobalData.user?.userId ?: 0, message)
        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(request)
                ?.subscribe(
                        {
                            disposable?.dispose()
                        },
                        {
                            // A send failure ends the subject with that error. A PublishSubject
                            // passes its terminal event to later subscribers, so the caller still
                            // receives it.
                            bus?.onError(it)
                            disposable?.dispose()
                        }
                )

        return (bus as Subject<Any>).filter { MessageAllResponseEvent::class.java.isInstance(it) }.cast(MessageAllResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request internal constructor(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("message") var message: String
    )
}
