/*
 * Sends a set-default-filter command for the current driver over the shared socket manager and
 * returns a stream for the reply. observable() swaps in a fresh subject, starts the send and
 * returns a typed view of that subject. post() later pushes the server's event into it, so
 * observable() must be called and its result subscribed before post().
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
import sylatro.ua.fasttaxidriver.network.response.SetDefaultFilterResponseEvent

class SetDefaultFilterRequest {

    private var bus: Subject<Any>? = null
    private var disposable:Disposable? = null

    fun post(event: Any) {
        // Events are dropped while nothing is subscribed. Completing right after the first event
        // means each observable() call yields at most one response.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(id: Int): Observable<SetDefaultFilterResponseEvent> {
        val request = SetDefaultFilterRequest.Request(
                Command.FILTER_SET_DEFAULT.toString(),
                GlobalData.user?.userId ?: 0,
                id)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ b ->
                    disposable?.dispose()
                },{e->
                    bus?.onError(e)
                    disposable?.dispose()
                })

        // Other event types are skipped. If no matching event arrives within 30 seconds, the
        // stream fails with a timeout, as it also does when socketManager is null and nothing was
        // sent.
        return bus!!.filter(SetDefaultFilterResponseEvent::class.java::isInstance)
                .cast(SetDefaultFilterResponseEvent::class.java)
                .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("id") var id: Int)
}
