/*
 * Loads price zones for the current driver. observable() sends the PRICE_ZONES command through the
 * socket manager and returns a stream that yields the first GetPriceZonesResponseEvent passed to
 * post.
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
import sylatro.ua.fasttaxidriver.network.response.GetPriceZonesResponseEvent

class GetPriceZonesRequest() {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        bus?.run {
            if (hasObservers()) {
                this@GetPriceZonesRequest.bus?.onNext(event)
                // Completing right after onNext makes the returned stream finish, so subscribers
                // get at most one response per observable() call.
                this@GetPriceZonesRequest.bus?.onComplete()
            }
        }
    }

    fun observable(): Observable<GetPriceZonesResponseEvent> {
        val request = Request(Command.PRICE_ZONES.toString(),
                GlobalData.user?.userId ?: 0)
        // toSerialized makes onNext, onComplete and onError calls from different threads reach
        // subscribers one at a time.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(Consumer { disposable?.dispose() }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        // timeout measures the wait before each item, so if post is not called within 30 seconds,
        // subscribers get a TimeoutException.
        return (bus as Subject<Any>).filter {
            it is GetPriceZonesResponseEvent
        }.cast(GetPriceZonesResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
