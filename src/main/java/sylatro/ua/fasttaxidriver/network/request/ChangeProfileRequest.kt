/*
 * Sends the current driver's phone numbers and photo as one socket command and returns a stream
 * that waits for the reply handed in through post. Each observable call replaces the shared
 * subject, so post reaches only the latest caller.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.io.Serializable
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.ChangeProfileResponseEvent

class ChangeProfileRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    /**
     * Ignores the event when nobody subscribes, since the subject keeps no backlog; completing
     * right after ends the exchange, so later posts find no observers.
     */
    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(workPhone: String?, mobilePhone: String?, photo: String?): Observable<ChangeProfileResponseEvent> {
        val request = Request(Command.CHANGE_PROFILE.toString(), GlobalData.user?.userId ?: 0, workPhone, mobilePhone, photo)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        // An event of another type is filtered out, but its completion still ends the stream; with
        // no reply in 30 seconds the subscriber gets a timeout error.
        return bus!!.ofType(ChangeProfileResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int? = null,
            @SerializedName("workPhone") var workPhone: String? = null,
            @SerializedName("mobilePhone") var mobilePhone: String? = null,
            @SerializedName("photo") var photo: String? = null            ) : Serializable

}
