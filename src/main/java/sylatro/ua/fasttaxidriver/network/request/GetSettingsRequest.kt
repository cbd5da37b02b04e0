/*
 * Requests the driver's settings over the shared socket manager and exposes the reply as a
 * single-event stream. Calling observable() builds the request, creates a new bus and sends the
 * request. A later post() call delivers the response and completes the bus. The result is filtered
 * to GetSettingsResponseEvent and fails with a timeout after 30 seconds without a match.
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
import sylatro.ua.fasttaxidriver.network.response.GetSettingsResponseEvent

class GetSettingsRequest {
    // ----------------------------
    // Private Properties
    // ----------------------------

    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    // ----------------------------
    // Post Methods
    // ----------------------------

    infix fun post(event: Any) {
        // Both checks are needed. Before observable() runs the bus is null, and a bus without
        // subscribers would lose the event anyway.
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    // ----------------------------
    // Observable Methods
    // ----------------------------

    fun observable(): Observable<GetSettingsResponseEvent> {
        val request = Request(
                Command.SETTINGS.toString(),
                GlobalData.user?.userId ?: 0
        )

        bus = PublishSubject.create<Any>().toSerialized()

        // The Boolean this emits is not inspected, so a false result is treated like success. The
        // caller keeps waiting for a posted event.
        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    bus?.onError(it)
                    disposable?.dispose()
                }
        )

        return (bus as Subject<Any>).filter { it is GetSettingsResponseEvent }
                .cast(GetSettingsResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
