/*
 * Sends the logoff command for the current driver and waits up to 30 seconds for the
 * LogOffResponseEvent that other code passes to post. It keeps one subject per call. A second
 * observable call replaces that subject, so the first subscriber never gets the reply and times
 * out.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.LogOffResponseEvent
import java.util.concurrent.TimeUnit

class LogOffRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(): Observable<LogOffResponseEvent> {
        // Only the command and driverId are sent, and driverId is 0 when no user is set.
        val request =
            Request(Command.LOGOFF.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)
            ?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
            )

        return (bus as Subject<Any>)
            .filter { it is LogOffResponseEvent }
            .cast(LogOffResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    @Suppress("unused")
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int
    )
}
