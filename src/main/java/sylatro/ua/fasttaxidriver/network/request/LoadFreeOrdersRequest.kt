/*
 * Requests the list of free orders from the socket server and turns the reply, which arrives later
 * through post, into a single-use Observable. State lives in bus and disposable, and each
 * observable call replaces both. So observable must run and be subscribed to before post is
 * called.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent
import java.util.concurrent.TimeUnit

class LoadFreeOrdersRequest {
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(orderId: Int? = null, initial: Boolean): Observable<LoadFreeOrdersResponseEvent> {
        val request =
            Request(Command.FREE_ORDERS_LIST.toString(), GlobalData.user?.userId ?: 0, orderId, initial)

        // The subject is serialized so that the send-error callback and post, which may run on
        // different threads, do not emit into it at the same time.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)
            ?.subscribe(
                { disposable?.dispose() },
                {
                    // A send failure reaches the subscriber as an error instead of waiting out the
                    // 30-second timeout.
                    bus?.onError(it)
                    disposable?.dispose()
                }
            )

        return (bus as Subject<Any>)
            .filter { it is LoadFreeOrdersResponseEvent }
            .cast(LoadFreeOrdersResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    @Suppress("unused")
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("orderId") var orderId: Int? = null,
        @SerializedName("initial") var initial: Boolean
    )
}
