/*
 * Sends an SOS command carrying only the driver's id and returns a stream for the server's
 * acknowledgement. observable() sets up the subject, starts the send and returns a typed,
 * time-limited view of it. post() pushes the incoming event and then completes the stream.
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
import sylatro.ua.fasttaxidriver.network.response.SosResponseEvent

class SosRequest {

    private var bus: Subject<Any>? = null
    private var disposable:Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<SosResponseEvent> {
        // driverId falls back to 0 when GlobalData.user is null.
        val request = Request(
                Command.SOS.toString(),
                GlobalData.user?.userId ?: 0)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ b ->
                    disposable?.dispose()
                },{e->
                    bus?.onError(e)
                    disposable?.dispose()
                })

        // Only the matching response class passes through. The stream errors if no such event is
        // posted within 30 seconds.
        return bus!!.filter(SosResponseEvent::class.java::isInstance)
                .cast(SosResponseEvent::class.java)
                .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int)
}
