/*
 * Sends the start-profile command through the shared socket manager and returns the reply as a
 * one-shot stream. The flow is the same as the other request classes. observable() sends the
 * command and sets up a new bus, and post() later emits one event and completes that bus. The
 * reply type is GetProfileResponseEvent, the same type used for the plain profile request.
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

class GetStartProfileRequest {
    // ----------------------------
    // Private Properties
    // ----------------------------

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // ----------------------------
    // Post Methods
    // ----------------------------

    infix fun post(event: Any) {
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    // ----------------------------
    // Observable Methods
    // ----------------------------

    fun observable(): Observable<GetProfileResponseEvent> {
        // For example, with a user whose id is 57, this sends the GET_START_PROFILE command name
        // with driverId 57. With no user, driverId is 0.
        val request = Request(
                Command.GET_START_PROFILE.toString(),
                GlobalData.user?.userId ?: 0
        )

        bus = PublishSubject.create<Any>().toSerialized()

        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    // The disposable is released on failure as well as on success.
                    disposable?.dispose()
                }
        )

        // The filter checks only the event type. Any GetProfileResponseEvent posted here passes,
        // whichever command produced it.
        return (bus as Subject<Any>).filter { it is GetProfileResponseEvent }
                .cast(GetProfileResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
