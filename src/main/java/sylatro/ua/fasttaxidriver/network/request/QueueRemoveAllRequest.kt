/*
 * Sends a remove-all-from-queue command for the current driver over the shared socket and turns
 * the server's reply into an observable that ends after one event. observable() builds the
 * Gson-serialized payload, replaces the shared subject and sends the payload. Incoming socket
 * events are then fed to post(), which pushes one into that subject and completes it. A send
 * failure reaches the subscriber as an error, and 30 seconds without a reply end it with a timeout
 * error.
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
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveAllResponseEvent

class QueueRemoveAllRequest {
    private class Request {
        @SerializedName("cmd")
        internal var command: String
        @SerializedName("driverId")
        internal var driverId: Int = 0

        init {
            this.command = Command.QUEUE_REMOVE_ALL.toString()
        }
    }

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // Events arriving while nobody subscribes are dropped. After any event the subject
        // completes, so an event of another type ends the stream with no item.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(): Observable<QueueRemoveAllResponseEvent> {
        val request = Request()
        // A missing user sends driverId 0.
        request.driverId = GlobalData.user?.userId ?: 0
        bus = PublishSubject.create<Any>().toSerialized()
        val single = GlobalData.socketManager?.sendData(request)
        // Success only disposes the send subscription, because the actual reply arrives later
        // through post().
        disposable = single?.subscribe(
            Consumer<Boolean> { disposable?.dispose() },
            Consumer<Throwable> {
                bus?.onError(it)
                disposable?.dispose()
            })
        val result = bus as Subject<Any>
        return result
                .filter { it is QueueRemoveAllResponseEvent }
                .cast(QueueRemoveAllResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
