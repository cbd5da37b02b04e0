/*
 * Fetches one page of the driver's transactions over the shared socket manager and delivers it as
 * a single-event stream. The limit and offset given to observable() go into the request along with
 * the driver id. Each call replaces the bus, so pages should be requested one at a time. post()
 * emits the first arriving event and completes. The caller receives only
 * GetTransactionsResponseEvent items, within a 30-second timeout.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetTransactionsResponseEvent

class GetTransactionsRequest {
    // ----------------------------
    // Private Properties
    // ----------------------------

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // ----------------------------
    // Post Methods
    // ----------------------------

    infix fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    // ----------------------------
    // Observable Methods
    // ----------------------------

    fun observable(limit: Int, offset: Int): Observable<GetTransactionsResponseEvent> {
        // Paging values are sent unchanged, with no range check. For example, observable(20, 40)
        // sends limit 20 and offset 40. Zero or negative values also go out as given.
        val request = Request(
                Command.TRANSACTIONS.toString(),
                GlobalData.user?.userId ?: 0,
                limit,
                offset
        )

        bus = PublishSubject.create<Any>().toSerialized()

        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        // If sending fails, the error is pushed into the bus so the returned stream fails at once
        // instead of waiting for the timeout.
        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
        )

        // A cast is safe here only because the filter has already removed every event of another
        // type.
        return (bus as Subject<Any>).filter { it is GetTransactionsResponseEvent }
                .cast(GetTransactionsResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The JSON keys are cmd, driverId, limit and offset, in that order of fields.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("limit") var limit: Int,
                          @SerializedName("offset") var offset: Int)
}
