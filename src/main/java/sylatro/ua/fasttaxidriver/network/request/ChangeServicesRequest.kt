/*
 * Sends the driver's chosen service ids as a socket command and returns a stream that emits the
 * reply pushed through post, or a timeout error after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.ChangeServicesResponseEvent

class ChangeServicesRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(services: ArrayList<Int>): Observable<ChangeServicesResponseEvent> {
        // Without a logged-in user the driver id falls back to 0 and the request is still built.
        val request = Request(Command.CHANGE_SERVICES.toString(), GlobalData.user?.userId ?: 0, services)
        // The subject must exist before sending, so a send error can be forwarded to it; a new
        // subject per call leaves earlier subscribers without posts.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        return bus!!.ofType(ChangeServicesResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverId") var driverId: Int? = null,
            @SerializedName("services") var services: ArrayList<Int>
    )
}
