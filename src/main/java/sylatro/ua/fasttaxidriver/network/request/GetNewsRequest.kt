/*
 * Loads the news list. observable sends NEWS_LIST for the current driver and returns a stream of
 * at most one GetNewsResponseEvent, which post feeds.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetNewsResponseEvent
import java.util.concurrent.TimeUnit

class GetNewsRequest {
    
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        // Skipping the post when nobody is subscribed leaves the subject open; completing it would
        // make a later subscriber receive only completion.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable() : Observable<GetNewsResponseEvent> {
        val request =
            Request(Command.NEWS_LIST.toString(), GlobalData.user?.userId ?: 0)
        bus = PublishSubject.create<Any>().toSerialized()
        // If socketManager is null, nothing is sent and the stream can only end by timeout or a
        // post.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            {
                disposable?.dispose()
            },
            { ex ->
                bus?.onError(ex)
                disposable?.dispose()
            })
        return (bus as Subject<Any>)
            .filter({ event -> event is GetNewsResponseEvent })
            .cast(GetNewsResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int)
}
