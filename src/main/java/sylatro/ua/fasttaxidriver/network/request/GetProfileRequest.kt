/*
 * Sends a get-profile command over the shared socket manager and turns the reply into a one-shot
 * stream. Calling observable() sends the command and installs a fresh bus. The code that receives
 * socket events must then call post(), which passes one event on and completes the bus. The caller
 * sees only GetProfileResponseEvent items, and the stream fails if sending fails or if nothing
 * arrives within 30 seconds.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetProfileResponseEvent

class GetProfileRequest {
    // ----------------------------
    // Private Properties
    // ----------------------------

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // ----------------------------
    // Post Methods
    // ----------------------------

    infix fun post(event: Any) {
        // A post made before anyone subscribes is dropped. Once onComplete has run, the subject
        // has no observers left, so any later post is skipped.
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            // Completing after a single event has a side effect: a posted event of another type
            // still ends the caller's stream with no item, because the filter in observable()
            // drops it.
            bus?.onComplete()
        }
    }

    // ----------------------------
    // Observable Methods
    // ----------------------------

    fun observable(): Observable<GetProfileResponseEvent> {
        // If no user is logged in, the driver id sent is 0.
        val request = Request(
                Command.GET_PROFILE.toString(),
                GlobalData.user?.userId ?: 0
        )

        bus = PublishSubject.create<Any>().toSerialized()

        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
        )

        return (bus as Subject<Any>).filter { it is GetProfileResponseEvent }
                .cast(GetProfileResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
