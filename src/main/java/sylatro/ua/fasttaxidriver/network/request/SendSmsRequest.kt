/*
 * Sends an SMS command carrying a phone number and text for the current driver, then waits for a
 * SendSmsResponseEvent routed back through post(). Each observable() call starts a new bus and one
 * send, and post() delivers the event and closes the bus.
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
import sylatro.ua.fasttaxidriver.network.response.SendSmsResponseEvent

class SendSmsRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(phone: String, text: String): Observable<SendSmsResponseEvent> {
        // The driver id falls back to 0 when GlobalData holds no user, and the request is still
        // sent.
        val sendSms = Request(
            command = Command.SEND_SMS.toString(),
            driverId = GlobalData.user?.userId ?: 0,
            phone = phone,
            text = text
        )

        // toSerialized lets post() and the send callbacks signal the bus from different threads
        // while keeping its emissions in order.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(sendSms)?.subscribe(Consumer {
            disposable?.dispose()
        }, Consumer {
            bus?.onError(it)
            disposable?.dispose()
        })

        return (this.bus as Subject<Any>)
            .filter { event -> SendSmsResponseEvent::class.java.isInstance(event) }
            .cast(SendSmsResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("phone") var phone: String,
        @SerializedName("text") var text: String)
}
