/*
 * Sends a MESSAGE_DRIVER command with the current user's id, a recipient given as driverTo and a
 * text over the shared socket. The reply comes back as a stream that post feeds and completes.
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
import sylatro.ua.fasttaxidriver.network.response.MessageDriverResponseEvent

class MessageDriverRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(driverTo: String, message: String): Observable<MessageDriverResponseEvent> {
        val request = Request(Command.MESSAGE_DRIVER.toString(), GlobalData.user?.userId ?: 0, driverTo, message)
        // Created before sending so the error callback below has a subject to fail. Serialized so
        // that calls from post and from that callback are ordered even if they come from different
        // threads.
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

        // The 30-second timeout also covers the case where socketManager is null and no request is
        // sent.
        return (bus as Subject<Any>).filter { MessageDriverResponseEvent::class.java.isInstance(it) }.cast(MessageDriverResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request internal constructor(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("driverTo") var driverTo: String,
            @SerializedName("message") var message: String
    )
}
