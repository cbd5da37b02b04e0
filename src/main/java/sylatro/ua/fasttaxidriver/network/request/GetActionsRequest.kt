/*
 * Requests the actions list for the current user over the shared socket and returns a stream for
 * the reply. observable() must run first, because it creates the bus that post() later fills with
 * one event before completing it. Calling observable() again replaces the bus, so an earlier
 * subscriber can only time out.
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
import sylatro.ua.fasttaxidriver.network.response.GetActionsResponseEvent

class GetActionsRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (null != bus && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<GetActionsResponseEvent> {
        val request = GetActionsRequest.Request(Command.GET_ACTIONS.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()

        // The send result itself is ignored; only a failure is forwarded, as an error on the
        // returned stream.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({ _: Boolean? ->
            disposable?.dispose()
        }, { e: Throwable ->
            bus?.onError(e)
            disposable?.dispose()
        })

        return (bus as Subject<Any>)
            .filter { event -> GetActionsResponseEvent::class.java.isInstance(event) }
            .cast(GetActionsResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    private class Request (
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int
    )
}
