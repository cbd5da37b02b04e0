/*
 * Tells the server that the driver is at the pickup address for an order, and returns its
 * acknowledgement as an Observable. observable sends the command and opens a new subject. post
 * then completes that subject with the reply. Calls must come in that order.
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
import sylatro.ua.fasttaxidriver.network.response.AtAddressResponseEvent

class AtAddressRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    /**
     * A post made before anyone subscribes is lost, because PublishSubject does not replay.
     */
    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int): Observable<AtAddressResponseEvent> {

        // If GlobalData.user is missing, driverId is sent as 0.
        val request = Request(Command.ORDER_AT_ADDRESS.toString(), GlobalData.user?.userId ?: 0, orderId)

        bus = PublishSubject.create<Any>().toSerialized()
        // Send errors reach the caller through bus. A successful send only disposes the
        // subscription.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                Consumer {
                    disposable?.dispose()
                },
                Consumer { error ->
                    bus?.onError(error)
                    disposable?.dispose()
                }
        )

        // Only AtAddressResponseEvent items pass through. The stream errors if none arrives within
        // 30 seconds.
        return bus!!
                .filter { AtAddressResponseEvent::class.java.isInstance(it) }
                .cast(AtAddressResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd")
            var command: String,
            @SerializedName("driverId")
            var driverId: Int,
            @SerializedName("orderId")
            var orderId: Int
    )
}
