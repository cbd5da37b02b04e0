/*
 * Sends a delete-message command for the current driver and returns a stream that yields the
 * server's reply once post hands it over, or times out after 30 seconds.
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
import sylatro.ua.fasttaxidriver.network.response.DeleteMessageResponseEvent

class DeleteMessageRequest {
    private var disposable: Disposable? = null
    private var bus: Subject<Any>? = null

    fun post(event: Any) {
        // PublishSubject keeps no backlog, so a reply posted before anyone subscribes is lost.
        if (bus != null && bus!!.hasObservers()) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(messageId: Int): Observable<DeleteMessageResponseEvent> {
        val request = Request(Command.DELETE_MESSAGE.toString(), GlobalData.user?.userId
                ?: 0, messageId)
        // Replacing the subject on each call means a second request made before the first reply
        // sends post's event to the newer caller only.
        bus = PublishSubject.create<Any>().toSerialized()
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        return bus!!.ofType(DeleteMessageResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    /**
     * Gson sends messageId under that key, together with the command name and driver id.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int,
                          @SerializedName("messageId") var messageId: Int)
}
