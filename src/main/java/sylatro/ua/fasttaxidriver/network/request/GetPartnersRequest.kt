/*
 * Requests the partner list for one category over the shared socket and surfaces the answer as a
 * GetPartnersResponseEvent stream. observable() sends the command and returns a filtered view of a
 * fresh subject, and post feeds the reply into it.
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
import sylatro.ua.fasttaxidriver.network.response.GetPartnersResponseEvent

class GetPartnersRequest() {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        bus?.run {
            if (hasObservers()) {
                this@GetPartnersRequest.bus?.onNext(event)
                // Completion follows every posted event, so an event of another type is filtered
                // out yet still ends the stream with no item.
                this@GetPartnersRequest.bus?.onComplete()
            }
        }
    }

    fun observable(categoryId: Int): Observable<GetPartnersResponseEvent> {
        // driverId falls back to 0 when GlobalData holds no user.
        val request = Request(
            Command.PARTNERS_LIST.toString(),
            GlobalData.user?.userId ?: 0,
            categoryId)
        // Replaced on each call, so post reaches only the stream from the latest observable()
        // call.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(Consumer { disposable?.dispose() }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        return (bus as Subject<Any>).filter {
            it is GetPartnersResponseEvent
        }.cast(GetPartnersResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("categoryId") var categoryId: Int)
}
