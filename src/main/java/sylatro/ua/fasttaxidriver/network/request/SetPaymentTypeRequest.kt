/*
 * Asks the server to set the driver's payment type and exposes the reply as a one-shot stream.
 * observable() builds the request, replaces bus with a new serialized subject, sends it and
 * returns a filtered view. The code delivering responses calls post(), which reaches the caller
 * only while that view is subscribed.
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
import sylatro.ua.fasttaxidriver.network.response.SetPaymentTypeResponseEvent

class SetPaymentTypeRequest {

    private var bus: Subject<Any>? = null
    private var disposable:Disposable? = null

    fun post(event: Any) {
        // With no subject yet, or no subscriber, the event is discarded. Otherwise it is emitted
        // and the subject is completed, so a second post() reaches nobody.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(paymentTypeId: Int): Observable<SetPaymentTypeResponseEvent> {
        val request = SetPaymentTypeRequest.Request(
                Command.SET_PAYMENT.toString(),
                GlobalData.user?.userId ?: 0,
                paymentTypeId)
        bus = PublishSubject.create<Any>().toSerialized()
        // A send failure is forwarded as an error on bus. Either way the send subscription
        // disposes itself, so the returned stream only ends through a response, an error or the
        // timeout.
        disposable = GlobalData.socketManager
                ?.sendData(request)
                ?.subscribe({ b ->
                    disposable?.dispose()
                },{e->
                    bus?.onError(e)
                    disposable?.dispose()
                })

        return bus!!.filter(SetPaymentTypeResponseEvent::class.java::isInstance)
                .cast(SetPaymentTypeResponseEvent::class.java)
                .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("paymentTypeId") var paymentTypeId: Int)
}
