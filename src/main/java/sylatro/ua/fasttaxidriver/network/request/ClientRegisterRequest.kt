/*
 * Registers a client on the driver's behalf by sending the client's details over the socket, then
 * waits up to 30 seconds for a matching response that post feeds into the shared subject.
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
import sylatro.ua.fasttaxidriver.network.response.ClientRegisterResponseEvent

class ClientRegisterRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        // Only a subscribed caller can receive the reply; a post with no observers, or after an
        // earlier post completed the subject, is dropped.
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(clientPhone: String?, clientName: String?, birthdayDate: String?, email: String?, isPhone: Boolean, isApp: Boolean): Observable<ClientRegisterResponseEvent> {
        val request = Request(Command.REGISTER_CLIENT.toString(), GlobalData.user?.userId ?: 0, clientPhone, clientName, birthdayDate, email, isPhone, isApp)
        bus = PublishSubject.create<Any>().toSerialized()
        // When the socket manager is null, nothing is sent and the returned stream ends only by
        // its timeout; a send error instead fails it at once.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        return bus!!.ofType(ClientRegisterResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson writes these fields under the keys shown, with the two flags as JSON booleans.
     */
    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int,
            @SerializedName("clientPhone") var clientPhone: String?,
            @SerializedName("clientName") var clientName: String?,
            @SerializedName("birthdayDate") var birthdayDate: String?,
            @SerializedName("email") var email: String?,
            @SerializedName("isPhone") var isPhone: Boolean,
            @SerializedName("isApp") var isApp: Boolean
    )
}
