/*
 * Sends a call-me command holding only the driver id over the shared socket and returns an
 * observable for the CallMeResponseEvent reply. observable() must run before post(), because
 * post() only acts on the subject that call created and only while it has observers. The stream
 * ends after one posted event, on a send error, or with a timeout after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.CallMeResponseEvent

class CallMeRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(): Observable<CallMeResponseEvent> {
        val request = Request(
                Command.CALL_ME.toString(),
                GlobalData.user?.userId ?: 0
        )
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData
                .socketManager
                ?.sendData(request)
                ?.subscribe(Consumer { disposable?.dispose() }, Consumer<Throwable> { t ->
                    bus?.onError(t)
                    disposable?.dispose()
                })
        // The timeout counts from subscription, not from when the request above was sent.
        return bus!!.filter { `object`: Any? -> CallMeResponseEvent::class.java.isInstance(`object`) }
                .cast(CallMeResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request constructor(@SerializedName("cmd") var command: String,
                                      @SerializedName("driverId") var driverId: Int)
}
