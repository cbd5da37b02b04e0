/*
 * Sends a funds transfer command from the current user to another driver and returns a stream for
 * the reply. observable() creates a fresh serialized bus, starts the socket send and returns the
 * filtered bus. post() later delivers one event into it and completes it, and a send error reaches
 * the same stream through onError.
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
import sylatro.ua.fasttaxidriver.network.response.FundsTransferResponseEvent

class FundsTransferRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (null != bus && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(driverTo: Int, amount: Double): Observable<FundsTransferResponseEvent> {
        val request = Request(Command.FUNDS_TRANSFER.toString(), GlobalData.user?.userId ?: 0, driverTo, amount)

        // toSerialized keeps calls from post() and from the send's error callback from overlapping
        // when they come from different threads.
        bus = PublishSubject.create<Any>().toSerialized()

        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({ _: Boolean? ->
            disposable?.dispose()
        }, { e: Throwable ->
            bus?.onError(e)
            disposable?.dispose()
        })

        return (bus as Subject<Any>)
            .filter { event -> FundsTransferResponseEvent::class.java.isInstance(event) }
            .cast(FundsTransferResponseEvent::class.java)
            .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The target driver id is written under the JSON key driverToCall, while the sender goes out
     * as driverId, taken from the current user or 0.
     */
    private class Request (
        @SerializedName("cmd")
        var command: String,
        @SerializedName("driverId")
        var driverId: Int,
        @SerializedName("driverToCall")
        var driverTo: Int,
        @SerializedName("amount")
        var amount: Double
    )
}
