/*
 * Sends a MESSAGE_CLIENT command with the current user's id, an order id and a text over the
 * shared socket. The reply comes back as a stream that post feeds and completes.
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
import sylatro.ua.fasttaxidriver.network.response.MessageClientResponseEvent

class MessageClientRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // Events that arrive before anyone subscribes are dropped, not buffered, since the subject
        // keeps no history.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(orderId: Int, message: String): Observable<MessageClientResponseEvent> {
        // userId becomes 0 when GlobalData.user is null.
        val request = Request(Command.MESSAGE_CLIENT.toString(), GlobalData.user?.userId ?: 0, orderId, message)
        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(request)
                ?.subscribe(
                        {
                            disposable?.dispose()
                        },
                        {
                            bus?.onError(it)
                            disposable?.dispose()
                        }
                )

        // Only MessageClientResponseEvent instances pass the filter. If no reply arrives within 30
        // seconds, the stream fails with a timeout error.
        return (bus as Subject<Any>).filter { MessageClientResponseEvent::class.java.isInstance(it) }.cast(MessageClientResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request internal constructor(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("orderId") var orderId: Int,
            @SerializedName("message") var message: String
    )
}
