/*
 * Asks the server for the partners category list and returns the matching reply as a one-shot
 * Observable. Each observable() call replaces the bus, so subscribers from an earlier call no
 * longer receive posts; post() then delivers one event and completes.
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
import sylatro.ua.fasttaxidriver.network.response.GetCategoriesResponseEvent

class GetCategoriesRequest {
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int
    )

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<GetCategoriesResponseEvent> {
        // Without a logged-in user the driver id sent is 0.
        val request = Request(Command.PARTNERS_CATEGORIES_LIST.toString(), GlobalData.user?.userId ?: 0)

        // Serialized so that post() and the send error path can call the subject from different
        // threads.
        bus = PublishSubject.create<Any>().toSerialized()

        // Send failures are forwarded to the bus; the send subscription is disposed either way
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ disposable?.dispose() }, { e -> bus?.onError(e); disposable?.dispose() })

        // PublishSubject keeps no past events, so the caller must subscribe before the response is
        // posted.
        return bus!!
                .filter { i -> GetCategoriesResponseEvent::class.java.isInstance(i) }
                .cast(GetCategoriesResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
