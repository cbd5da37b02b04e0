/*
 * Asks the server for sectors through the shared socket manager and hands back the answer as a
 * stream that ends after one event. Calling observable() sends the request and replaces the bus.
 * Incoming events must then be fed in through post(), which emits one event and completes. Only
 * GetSectorsResponseEvent items pass, and a 30-second timeout bounds the wait.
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
import sylatro.ua.fasttaxidriver.network.response.GetSectorsResponseEvent

class GetSectorsRequest {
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

    fun observable(): Observable<GetSectorsResponseEvent> {
        val request = Request(
                Command.SECTORS.toString(),
                GlobalData.user?.userId ?: 0
        )

        // A new bus is created on every call. A subscriber from an earlier call therefore gets no
        // further posts and ends only through its own timeout.
        bus = PublishSubject.create<Any>().toSerialized()

        // If socketManager is null, nothing is sent and no error reaches the bus, so the caller
        // sees only the 30-second timeout error.
        val single: Single<Boolean>? = GlobalData.socketManager?.sendData(request)

        disposable = single?.subscribe(
                { disposable?.dispose() },
                {
                    // A send failure becomes the error of the returned stream.
                    bus?.onError(it)
                    disposable?.dispose()
                }
        )

        return (bus as Subject<Any>).filter { it is GetSectorsResponseEvent }
                .cast(GetSectorsResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int)
}
