/*
 * Sends a pause command for the current driver and exposes the server's answer as an Observable of
 * PauseResponseEvent. The reply travels from post() into the bus made by the latest observable()
 * call. It is then filtered to PauseResponseEvent and bounded by a 30-second timeout.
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
import sylatro.ua.fasttaxidriver.network.response.PauseResponseEvent

class PauseRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null) {
            // With no subscriber yet, the event is dropped and the bus stays open, so a later
            // subscriber waits until the timeout.
            if (bus!!.hasObservers()) {
                bus!!.onNext(event)
                bus!!.onComplete()
            }
        }
    }

    fun observable(): Observable<PauseResponseEvent> {
        val request = Request(
                Command.PAUSE.toString(),
                GlobalData.user?.userId ?: 0)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                {
                    // Only the send's own subscription is disposed here; the response arrives
                    // separately through post().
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
                .filter { PauseResponseEvent::class.java.isInstance(it) }
                .cast(PauseResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
