/*
 * Sends a new client balance for an order and returns the server's confirmation as a stream.
 * observable() writes the Request to the socket and installs a new bus. The reply arrives only
 * when other code calls post() with it, which emits the reply and completes the stream.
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
import sylatro.ua.fasttaxidriver.network.response.SetClientBalanceResponseEvent

class SetClientBalanceRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    /**
     * Only one call per instance can be waiting at a time, because a second call overwrites bus
     * and disposable and leaves the first caller's stream to time out.
     */
    fun observable(orderId: Int, balance: Int): Observable<SetClientBalanceResponseEvent> {
        val setClientBalanceRequest = Request(
            command = Command.SET_CLIENT_BALANCE.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            orderId = orderId,
            balance = balance
        )

        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(setClientBalanceRequest)
            ?.subscribe(Consumer {
                disposable?.dispose()
            }, Consumer {
                bus?.onError(it)
                disposable?.dispose()
            })

        return (this.bus as Subject<Any>)
            .filter { event -> SetClientBalanceResponseEvent::class.java.isInstance(event) }
            .cast(SetClientBalanceResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("orderId") var orderId: Int,
        @SerializedName("balance") var balance: Int)
}
