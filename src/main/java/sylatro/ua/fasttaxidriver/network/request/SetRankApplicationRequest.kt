/*
 * Reports the driver's rank-application result to the server and returns a stream carrying the
 * server's answer. Each observable() call creates a new subject in bus, shared with post(), and
 * sends the request through GlobalData.socketManager. The response must then be delivered via
 * post() within 30 seconds while the stream is subscribed.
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
import sylatro.ua.fasttaxidriver.network.response.SetRankApplicationResponseEvent

class SetRankApplicationRequest {

    /**
     * Replaced on every observable() call, so only the latest caller's stream can receive what
     * post() delivers.
     */
    private var bus: Subject<Any>? = null
    private var disposable:Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(result: Int): Observable<SetRankApplicationResponseEvent> {
        val request = Request(
                Command.SET_RANK_APPLICATION.toString(),
                GlobalData.user?.userId ?: 0,
                result)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ b ->
                    disposable?.dispose()
                },{e->
                    bus?.onError(e)
                    disposable?.dispose()
                })

        // filter keeps only the matching response class, and cast narrows the stream's type to it.
        // timeout turns 30 seconds of silence into an error.
        return bus!!.filter(SetRankApplicationResponseEvent::class.java::isInstance)
                .cast(SetRankApplicationResponseEvent::class.java)
                .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("result") var result: Int)
}
