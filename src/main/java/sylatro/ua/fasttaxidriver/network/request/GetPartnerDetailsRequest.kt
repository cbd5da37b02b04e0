/*
 * Asks the server over the shared socket for one partner's details and returns the reply as an
 * Observable. Each observable() call puts a new subject in bus, and post, called with the server's
 * reply, pushes it into that subject and completes it. The returned stream keeps only
 * GetPartnerDetailsResponseEvent items and errors after 30 seconds without one.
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
import sylatro.ua.fasttaxidriver.network.response.GetPartnerDetailsResponseEvent

class GetPartnerDetailsRequest() {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        bus?.run {
            // A PublishSubject does not buffer, so a reply posted before anyone subscribes is
            // dropped here and the caller waits out the timeout.
            if (hasObservers()) {
                this@GetPartnerDetailsRequest.bus?.onNext(event)
                this@GetPartnerDetailsRequest.bus?.onComplete()
            }
        }
    }

    fun observable(partnerId: Int): Observable<GetPartnerDetailsResponseEvent> {
        val request = Request(Command.PARTNER_DETAILS.toString(),
                GlobalData.user?.userId ?: 0,
                partnerId)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(Consumer { disposable?.dispose() }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        return (bus as Subject<Any>).filter {
            it is GetPartnerDetailsResponseEvent
        }.cast(GetPartnerDetailsResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("partnerId") var partnerId: Int)
}
