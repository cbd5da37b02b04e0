/*
 * Sends an edited order filter to the server and returns the reply as an observable. observable()
 * copies each field of the given Filter into a Gson-serialized Request and replaces the shared
 * subject. It then sends the request through the global socket manager and returns the subject,
 * narrowed to EditFilterResponseEvent, with a 30-second timeout. post() feeds the reply into the
 * most recent subject, so the caller must subscribe before the reply arrives.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.EditFilterResponseEvent

class EditFilterRequest {
    /**
     * Replaced on every observable() call, so post() only reaches the stream from the latest call.
     */
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // Delivers a response to the current subscriber and completes the stream.
    fun post(event: Any) {
        // With no subscriber the event is discarded, since a PublishSubject keeps no history.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(filter: Filter): Observable<EditFilterResponseEvent> {
        var request: Request? = null
        // A filter without an id produces no request. Nothing is sent, and the returned stream
        // ends only through a later post() or the 30-second timeout.
        if (filter.id != null) {
            request = Request(
                command = Command.FILTER_EDIT.toString(),
                driverId = GlobalData.user?.userId ?: 0,
                id = filter.id!!,
                name = filter.name,
                radiusEnabled = filter.radiusEnabled,
                radius = filter.radius,
                startSectorEnabled = filter.startSectorEnabled,
                startSectors = filter.startSectors,
                endSectorEnabled = filter.endSectorEnabled,
                endSectors = filter.endSectors,
                amountEnabled = filter.amountEnabled,
                priceMinIn = filter.priceMinIn,
                minKmIn = filter.minKmIn,
                pricePerKmIn = filter.pricePerKmIn,
                pricePerKmOut = filter.pricePerKmOut,
                paymentEnabled = filter.paymentEnabled,
                cash = filter.cash,
                creditCard = filter.creditCard,
                bonus = filter.bonus,
                cashless = filter.cashless,
                defaultSort = filter.defaultSort
            )
        }

        bus = PublishSubject.create<Any>().toSerialized()
        // Cleared so that, when no request is sent, the field holds no subscription left from an
        // earlier call.
        disposable = null
        if (request != null) {
            // Success just releases the send subscription. A send failure is pushed into the
            // subject, so the subscriber's onError fires without waiting out the timeout. If
            // socketManager is null, nothing is sent.
            disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                { disposable?.dispose() },
                { e ->
                    bus?.onError(e)
                    disposable?.dispose()
                })
        }

        // For example, posting an unrelated event still calls onComplete, so the subscriber
        // completes without receiving an item.
        return bus!!.filter { event -> event is EditFilterResponseEvent }
            .cast(EditFilterResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The SerializedName values fix the JSON keys sent to the server: cmd carries the command name
     * and driverId the current user id.
     */
    private class Request internal constructor(
        @field:SerializedName("cmd") var command: String,
        @field:SerializedName("driverId") var driverId: Int,
        @field:SerializedName("id") var id: Int,
        @field:SerializedName("name") var name: String,
        @field:SerializedName("radiusEnabled") var radiusEnabled: Boolean,
        @field:SerializedName("radius") var radius: Int,
        @field:SerializedName("startSectorEnabled") var startSectorEnabled: Boolean,
        @field:SerializedName("startSectors") var startSectors: ArrayList<Int>,
        @field:SerializedName("endSectorEnabled") var endSectorEnabled: Boolean,
        @field:SerializedName("endSectors") var endSectors: ArrayList<Int>,
        @field:SerializedName("amountEnabled") var amountEnabled: Boolean,
        @field:SerializedName("priceMinIn") var priceMinIn: Double,
        @field:SerializedName("minKmIn") var minKmIn: Double,
        @field:SerializedName("pricePerKmIn") var pricePerKmIn: Double,
        @field:SerializedName("pricePerKmOut") var pricePerKmOut: Double,
        @field:SerializedName("paymentEnabled") var paymentEnabled: Boolean,
        @field:SerializedName("cash") var cash: Boolean,
        @field:SerializedName("creditCard") var creditCard: Boolean,
        @field:SerializedName("bonus") var bonus: Boolean,
        @field:SerializedName("cashless") var cashless: Boolean,
        @field:SerializedName("defaultSort") var defaultSort: Int
    )
}
