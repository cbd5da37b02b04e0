/*
 * Sends the finance-periods command over the shared socket and returns a stream that yields at
 * most one GetFinancePeriodsResponseEvent. observable creates a fresh subject and sends the
 * request; post later pushes one event into that subject and completes it. So observable must be
 * called, and its result subscribed to, before post.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetFinancePeriodsResponseEvent
import java.util.concurrent.TimeUnit

class GetFinancePeriodsRequest {
    
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // Without a subscriber the event is dropped, not buffered.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            // Completes after any event, so posting a different type ends the stream with nothing
            // emitted.
            bus?.onComplete()
        }
    }

    fun observable() : Observable<GetFinancePeriodsResponseEvent> {
        val request = Request(Command.GET_FINANCES_PERIODS.toString(),GlobalData.user?.userId?:0)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            {
                disposable?.dispose()
            },
            { ex ->
                bus?.onError(ex)
                disposable?.dispose()
            })
        return (bus as Subject<Any>)
            .filter({ event -> event is GetFinancePeriodsResponseEvent })
            .cast(GetFinancePeriodsResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int)
}
