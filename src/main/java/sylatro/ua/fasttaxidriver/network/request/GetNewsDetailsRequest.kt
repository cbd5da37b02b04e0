/*
 * Requests the details of one news item and exposes the answer as a stream that ends after its
 * first event. observable issues the NEWS_DETAILS command with the driver and news ids and returns
 * a filtered view of a new subject. post fills that subject and completes it.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.GetNewsDetailsResponseEvent
import java.util.concurrent.TimeUnit

class GetNewsDetailsRequest {
    
    private var bus: Subject<Any>? = null
    private var disposable: Disposable? = null

    fun post(event: Any) {
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(newsId : Int) : Observable<GetNewsDetailsResponseEvent> {
        val request =
            Request(Command.NEWS_DETAILS.toString(), GlobalData.user?.userId ?: 0,newsId)
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe(
            {
                disposable?.dispose()
            },
            { ex ->
                bus?.onError(ex)
                disposable?.dispose()
            })
        return (bus as Subject<Any>)
            .filter({ event -> event is GetNewsDetailsResponseEvent })
            .cast(GetNewsDetailsResponseEvent::class.java)
            .timeout(30L, TimeUnit.SECONDS)
    }

    /**
     * Serialized by Gson into cmd, driverId and newsId.
     */
    private class Request(
        @SerializedName("cmd") var command: String,
        @SerializedName("driverId") var driverId: Int,
        @SerializedName("newsId") var newsId: Int
    )
}
