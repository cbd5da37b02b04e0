/*
 * Requests the filters list and hands the reply back through a subject created for each call.
 * Callers subscribe to what observable() returns; the response is then passed to post(), which
 * emits it and completes the subject.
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
import sylatro.ua.fasttaxidriver.network.response.GetFiltersResponseEvent

class GetFiltersRequest {
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int
    )

    /**
     * Reset on every observable() call, so only the latest request can receive a response.
     */
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // hasObservers() is false before anyone subscribes and after completion, so posts at those
        // times are ignored.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<GetFiltersResponseEvent> {
        val request = Request(Command.FILTERS_LIST.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()

        // Send failures are forwarded to the bus; the send subscription is disposed either way
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ disposable?.dispose() }, { e -> bus?.onError(e); disposable?.dispose() })

        // The 30-second timeout covers the wait from subscription to the reply.
        return bus!!
                .filter { i -> GetFiltersResponseEvent::class.java.isInstance(i) }
                .cast(GetFiltersResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
