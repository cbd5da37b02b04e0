/*
 * Requests the list of taxis over the shared socket manager and returns the response as a stream
 * that ends after one event. Calling observable() sends the command and installs a new bus. post()
 * then forwards one event and completes that bus. Unlike the sibling request classes, post here is
 * not infix, so it must be called as post(event).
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
import sylatro.ua.fasttaxidriver.network.response.GetTaxiListResponseEvent

class GetTaxiListRequest {
    // ----------------------------
    // Private Properties
    // ----------------------------

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // ----------------------------
    // Post Methods
    // ----------------------------

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    // ----------------------------
    // Observable Methods
    // ----------------------------

    fun observable(): Observable<GetTaxiListResponseEvent> {
        // The request carries only the command and no driver id, so it does not depend on a
        // logged-in user.
        val request = Request(
                Command.TAXI_LIST.toString()
        )

        bus = PublishSubject.create<Any>().toSerialized()

        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        // The subscription only reports sending. The actual list arrives later through post().
        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
        )

        // Events of other types are dropped. If none of the right type comes within 30 seconds,
        // the stream fails with a timeout.
        return (bus as Subject<Any>).filter { it is GetTaxiListResponseEvent }
                .cast(GetTaxiListResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The only JSON key is "cmd".
     */
    private class Request(@SerializedName("cmd") var command: String)
}
