/*
 * Asks the server over the shared socket for the details of one order and returns the reply as an
 * Observable of OrderDetailsResponseEvent. Each observable() call sends the command and creates a
 * new bus, replacing the previous one. post() delivers the incoming event into whichever bus is
 * current at that moment.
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
import sylatro.ua.fasttaxidriver.network.response.OrderDetailsResponseEvent

class OrderDetailsRequest {

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus != null) {
            if (bus!!.hasObservers()) {
                bus!!.onNext(event)
                bus!!.onComplete()
            }
        }
    }

    fun observable(orderId: Int): Observable<OrderDetailsResponseEvent> {
        val request = Request(
                Command.ORDER_DETAILS.toString(),
                GlobalData.user?.userId ?: 0,
                orderId)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
                {
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                },
                {
                    throwable ->
                    bus?.onError(throwable)
                    if (disposable != null) {
                        disposable!!.dispose()
                    }
                })

        // If no reply is posted within 30 seconds, the stream fails with a timeout. This includes
        // the case where socketManager is null and nothing was sent.
        return (bus as Subject<Any>)
                .filter { OrderDetailsResponseEvent::class.java.isInstance(it) }
                .cast(OrderDetailsResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("orderId") var orderId: Int)
}
