/*
 * Asks the server, over the socket, for the address at a latitude and longitude in a given
 * language. observable sends the request and returns a stream fed by post, which delivers one
 * reply and completes. The bus field links the two, so a new call cuts off earlier listeners.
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

class AddressByLatLonRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Does nothing unless observable has run and someone subscribed. Any event ends the stream,
     * but only the matching type is seen.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(lat: Double, lon: Double, lang: String): Observable<SearchAddressObjectResponseEvent> {
        bus = PublishSubject.create<Any>().toSerialized()
        // A failed send reaches the caller as an error. A null socketManager means nothing is
        // sent, and the 30-second timeout ends the stream.
        disposable = GlobalData.socketManager?.sendData(getData(lat, lon, lang))
                ?.subscribe(
                        Consumer {
                            disposable?.dispose()
                        },
                        Consumer { error ->
                            bus?.onError(error)
                            disposable?.dispose()
                        }
                )

        // bus was assigned just above, so the !! cannot fail here.
        return bus!!
                .filter { SearchAddressObjectResponseEvent::class.java.isInstance(it) }
                .cast(SearchAddressObjectResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The driver id is 0 when GlobalData.user is null.
     */
    private fun getData(lat: Double, lon: Double, lang: String): Request {
        return Request(
                Command.ADDRESS_BY_LAT_LON.toString(),
                GlobalData.user?.userId ?: 0,
                lat,
                lon,
                lang
        )
    }

    /**
     * Serialized by Gson as cmd, driverId, lat, lon and lang.
     */
    private class Request(
            @SerializedName("cmd")
            var command: String,
            @SerializedName("driverId")
            var driverId: Int,
            @SerializedName("lat")
            var lat: Double,
            @SerializedName("lon")
            var lon: Double,
            @SerializedName("lang")
            var lang: String)
}
