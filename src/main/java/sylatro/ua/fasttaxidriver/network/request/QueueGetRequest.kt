/*
 * Fetches the driver's queue positions and returns the reply as an Observable of
 * QueueCountResponseEvent. observable() sends the request over the shared socket and replaces the
 * bus with a new serialized subject. post() must be called after the caller subscribes, so that
 * the event and the completion that follows it reach the caller.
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
import sylatro.ua.fasttaxidriver.network.response.QueueCountResponseEvent

class QueueGetRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null) {
            if (bus!!.hasObservers()) {
                bus!!.onNext(event)
                bus!!.onComplete()
            }
        }
    }

    fun observable(): Observable<QueueCountResponseEvent> {
        val request = Request(
                Command.GET_POSITIONS.toString(),
                GlobalData.user?.userId ?: 0)
        // toSerialized orders the calls from post() and from the send error callback when they
        // come from different threads.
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
                .filter { QueueCountResponseEvent::class.java.isInstance(it) }
                .cast(QueueCountResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson writes these fields under the names cmd and driverId.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
