/*
 * Sends one filter-add command over the shared socket and returns the server's reply as an
 * Observable. observable copies a Filter into a Request, creates a fresh subject in bus and sends
 * the payload. Separately, post pushes the reply into that subject and completes it. Both methods
 * share bus, so observable must run first, and each later call replaces the subject that earlier
 * subscribers listen to.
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
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.AddFilterResponseEvent

class AddFilterRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * Emits one event and then completes, so a subject carries at most one reply. The event is
     * dropped if nothing is subscribed yet or observable was never called. An event of another
     * type still ends the stream, with no item.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(filter: Filter): Observable<AddFilterResponseEvent> {

        val request = Request(
                Command.FILTER_ADD.toString(),
                GlobalData.user?.userId ?: 0,
                filter.name,
                filter.radiusEnabled,
                filter.radius,
                filter.startSectorEnabled,
                filter.startSectors,
                filter.endSectorEnabled,
                filter.endSectors,
                filter.amountEnabled,
                filter.priceMinIn,
                filter.minKmIn,
                filter.pricePerKmIn,
                filter.pricePerKmOut,
                filter.paymentEnabled,
                filter.cash,
                filter.creditCard,
                filter.bonus,
                filter.cashless,
                filter.defaultSort
        )

        // toSerialized keeps post and the send error handler from calling the subject at the same
        // moment.
        bus = PublishSubject.create<Any>().toSerialized()
        // A send error is forwarded to the subscriber, and the send subscription is disposed after
        // its first result. If socketManager is null, nothing is sent and only the timeout ends
        // the stream.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                Consumer {
                    disposable?.dispose()
                },
                Consumer { error ->
                    bus?.onError(error)
                    disposable?.dispose()
                }
        )

        // With no reply within 30 seconds, the stream fails with a TimeoutException.
        return bus!!
                .filter { AddFilterResponseEvent::class.java.isInstance(it) }
                .cast(AddFilterResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson writes each field under its SerializedName key, which sets the JSON field names the
     * server receives.
     */
    private class Request(
            @SerializedName("cmd")
            var command: String,
            @SerializedName("driverId")
            var driverId: Int,
            @SerializedName("name")
            var name: String,
            @SerializedName("radiusEnabled")
            var radiusEnabled: Boolean,
            @SerializedName("radius")
            var radius: Int,
            @SerializedName("startSectorEnabled")
            var startSectorEnabled: Boolean,
            @SerializedName("startSectors")
            var startSectors: ArrayList<Int>,
            @SerializedName("endSectorEnabled")
            var endSectorEnabled: Boolean,
            @SerializedName("endSectors")
            var endSectors: ArrayList<Int>,
            @SerializedName("amountEnabled")
            var amountEnabled: Boolean,
            @SerializedName("priceMinIn")
            var priceMinIn: Double,
            @SerializedName("minKmIn")
            var minKmIn: Double,
            @SerializedName("pricePerKmIn")
            var pricePerKmIn: Double,
            @SerializedName("pricePerKmOut")
            var pricePerKmOut: Double,
            @SerializedName("paymentEnabled")
            var paymentEnabled: Boolean,
            @SerializedName("cash")
            var cash: Boolean,
            @SerializedName("creditCard")
            var creditCard: Boolean,
            @SerializedName("bonus")
            var bonus: Boolean,
            @SerializedName("cashless")
            var cashless: Boolean,
            @SerializedName("defaultSort")
            var defaultSort: Int)
}
