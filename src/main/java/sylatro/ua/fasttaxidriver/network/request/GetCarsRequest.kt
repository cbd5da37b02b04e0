/*
 * Sends a get-cars command over the shared socket and exposes the single reply as an Observable.
 * observable() must run first: it builds a fresh bus and sends the request, and post() later
 * pushes the response event into that bus and completes it.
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
import sylatro.ua.fasttaxidriver.network.response.GetCarsResponseEvent

class GetCarsRequest {
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int
    )

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Does nothing unless someone is subscribed to the current bus; a non-matching event still
     * completes it, so the stream ends empty.
     */
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(): Observable<GetCarsResponseEvent> {
        val request = Request(Command.GET_CARS.toString(), GlobalData.user?.userId ?: 0)

        bus = PublishSubject.create<Any>().toSerialized()

        // Send failures are forwarded to the bus; the send subscription is disposed either way
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ disposable?.dispose() }, { e -> bus?.onError(e); disposable?.dispose() })

        return bus!!
                .filter { i -> GetCarsResponseEvent::class.java.isInstance(i) }
                .cast(GetCarsResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
