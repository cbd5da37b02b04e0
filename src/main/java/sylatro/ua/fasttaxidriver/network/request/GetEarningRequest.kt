/*
 * Fetches the driver's earnings for a date range: observable() sends a request with both dates and
 * returns a stream fed by post(). If the first posted event is a GetEarningResponseEvent, it is
 * emitted and the stream completes. Any other event completes it with no item, and 30 seconds of
 * silence fails it.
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
import sylatro.ua.fasttaxidriver.network.response.GetEarningResponseEvent

class GetEarningRequest {
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("dateFrom") var dateFrom: String,
                          @SerializedName("dateTo") var dateTo: String
    )

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    /**
     * dateFrom and dateTo go to the server unchanged; nothing here checks their format or order.
     */
    fun observable(dateFrom: String, dateTo: String): Observable<GetEarningResponseEvent> {
        // driverId is 0 when GlobalData has no user.
        val request = Request(Command.GET_EARNING.toString(), GlobalData.user?.userId ?: 0, dateFrom, dateTo)

        bus = PublishSubject.create<Any>().toSerialized()

        // Send failures are forwarded to the bus; the send subscription is disposed either way
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ disposable?.dispose() }, { e -> bus?.onError(e); disposable?.dispose() })

        return bus!!
                .filter { i -> GetEarningResponseEvent::class.java.isInstance(i) }
                .cast(GetEarningResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }
}
