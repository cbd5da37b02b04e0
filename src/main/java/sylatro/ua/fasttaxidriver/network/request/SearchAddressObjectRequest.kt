/*
 * Sends an address search for a text in a given language and returns the server's answer as an
 * observable that yields at most one event. observable() opens a new bus and sends the request,
 * and post() completes that bus with the response.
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
import sylatro.ua.fasttaxidriver.network.response.SearchAddressObjectResponseEvent

class SearchAddressObjectRequest {
    /**
     * Holds the send subscription so that either callback can end it once the send has succeeded
     * or failed.
     */
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(text: String, lang: String): Observable<SearchAddressObjectResponseEvent> {
        val searchAddressObject = Request(
            command = Command.SEARCH_ADDRESS_OBJECT.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            text = text,
            lang = lang
        )

        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(searchAddressObject)?.subscribe(Consumer {
            disposable?.dispose()
        }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        // Posting an event of another type still completes the bus: the filter drops the item, and
        // the stream finishes empty. If nothing is posted, a TimeoutException is raised 30 seconds
        // after subscribing.
        return (this.bus as Subject<Any>)
            .filter { event -> SearchAddressObjectResponseEvent::class.java.isInstance(event) }
            .cast(SearchAddressObjectResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }
    
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("text") var text: String,
        @SerializedName("lang") var lang: String)
}
