/*
 * Sends a driver log-on command over the shared socket and returns the reply as a one-shot stream.
 * observable builds the request from the credentials and device details, creates a fresh subject
 * and sends it. post is called with an incoming event, pushes it into that subject and completes
 * it. Callers must subscribe to the returned stream before post delivers the reply, because post
 * drops events when nobody is subscribed.
 */
package sylatro.ua.fasttaxidriver.network.request

import android.os.Build

import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.getUniquePseudoId
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.LogOnResponseEvent

class LogOnRequest {
    /**
     * Replaced on every observable call, so only the latest call's subscribers receive what post
     * delivers.
     */
    private var bus: Subject<Any>? = null
    var disposable: Disposable? = null

    fun post(event: Any) {
        // Any event completes the subject, even one of another type. The filter in observable then
        // drops that event, so the stream ends empty.
        if (bus != null && bus!!.hasObservers()) {
            bus!!.onNext(event)
            bus!!.onComplete()
        }
    }

    fun observable(taxiToken: String, username: String, password: String, firebaseToken: String?): Observable<LogOnResponseEvent> {
        val uniquePseudoId = getUniquePseudoId()
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE

        // The device field is manufacturer and model joined by one space; softVersion and softType
        // are fixed literals, and firebaseToken may be null.
        val request = Request(Command.LOGON.toString(), username, password, uniquePseudoId, "$manufacturer $model", osVersion, "1.3.01", "Android", taxiToken, firebaseToken)
        bus = PublishSubject.create<Any>().toSerialized()

        // If socketManager is null, nothing is sent and the returned stream ends with a timeout
        // error after 30 seconds.
        disposable = GlobalData.socketManager?.sendData(request)
                ?.subscribe(
                        {
                            disposable?.dispose()
                        },
                        {
                            bus?.onError(it)
                            disposable?.dispose()
                        }
                )

        return (bus as Subject<Any>).filter { LogOnResponseEvent::class.java.isInstance(it) }.cast(LogOnResponseEvent::class.java).timeout(30, TimeUnit.SECONDS)
    }

    private class Request internal constructor(
            @SerializedName("cmd") var command: String,
            @SerializedName("driverCall") var driverCall: String,
            @SerializedName("password") var password: String,
            @SerializedName("deviceId") var deviceId: String,
            @SerializedName("device") var device: String,
            @SerializedName("os") var os: String,
            @SerializedName("softVersion") var softVersion: String,
            @SerializedName("softType") var softType: String,
            @SerializedName("token") var token: String,
            @SerializedName("firebaseToken") val firebaseToken: String?
    )
}
