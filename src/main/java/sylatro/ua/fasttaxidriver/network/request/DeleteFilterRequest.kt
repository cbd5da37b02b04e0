/*
 * Asks the server over the socket to delete the filter with the given id and returns a stream that
 * emits the reply passed to post, or fails after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.DeleteFilterResponseEvent

class DeleteFilterRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        // Emit then complete, so each observable call gets at most one reply.
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(id: Int): Observable<DeleteFilterResponseEvent> {
        val request = Request(Command.FILTER_DELETE.toString(), GlobalData.user?.userId
                ?: 0, id)
        bus = PublishSubject.create<Any>().toSerialized()
        // On success the subscription disposes itself, since only one result is expected; on
        // failure the error goes to the caller's stream first.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        return bus!!.ofType(DeleteFilterResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("id") var id: Int)
}
