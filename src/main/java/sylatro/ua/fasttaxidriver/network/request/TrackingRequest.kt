/*
 * Reports the driver's latest position to the server and returns an Observable of the tracking
 * response. The request is a snapshot of LocationService.lastDriverLocation taken when
 * observable() runs. The send goes through the shared socket manager, and post() later delivers
 * exactly one response and completes the stream. A new call replaces the subject, cutting off the
 * previous caller.
 */
package sylatro.ua.fasttaxidriver.network.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.network.Command
import sylatro.ua.fasttaxidriver.network.response.TrackingResponseEvent
import java.util.concurrent.TimeUnit

class TrackingRequest {

    /**
     * Created anew in each observable() call; post() writes only to the latest one.
     */
    private var bus: Subject<Any>? = null

    private var disposable: Disposable? = null

    // Delivers the response once and finishes the stream
    fun post(event: Any) {
        // Skips delivery when nobody has subscribed yet, so an early response is lost rather than
        // buffered.
        if (bus?.hasObservers() == true) {
            bus?.onNext(event)
            bus?.onComplete()
        }
    }

    fun observable(validCoordinates: Boolean): Observable<TrackingResponseEvent> {
        // With no last location, latitude, longitude, speed, accuracy, bearing and satellite count
        // are all sent as 0, and only validCoordinates comes from the caller. Unlike the other
        // requests, driverId stays null rather than 0 when no user is set.
        val request = Request(Command.TRACKING.toString(), GlobalData.user?.userId,
                LocationService.lastDriverLocation?.latitude ?: 0.0,
                LocationService.lastDriverLocation?.longitude ?: 0.0,
                LocationService.lastDriverLocation?.speed ?: 0.0F,
                LocationService.lastDriverLocation?.accuracy ?: 0.0F,
                LocationService.lastDriverLocation?.usedSatellites ?: 0,
                LocationService.lastDriverLocation?.bearing ?: 0.0F,
                validCoordinates)
        bus = PublishSubject.create<Any>().toSerialized()
        // Send errors are forwarded to the bus so the caller receives the real cause.
        disposable = GlobalData.socketManager?.sendData(request)?.subscribe({
            disposable?.dispose()
        }, {
            bus?.onError(it)
            disposable?.dispose()
        })
        // Other event types are filtered out, and a missing response ends the stream with a
        // TimeoutException after 30 seconds.
        return (bus as Subject<Any>)
                .filter({it is TrackingResponseEvent})
                .cast(TrackingResponseEvent::class.java)
                .timeout(30, TimeUnit.SECONDS)
    }

    /**
     * The JSON keys differ from some property names: lat is sent as latitude, lon as longitude and
     * satCount as satellitesCount.
     */
    private class Request(@SerializedName("cmd") var command: String,
                          @SerializedName("driverId") var driverId: Int? = null,
                          @SerializedName("latitude") var lat: Double,
                          @SerializedName("longitude") var lon: Double,
                          @SerializedName("speed") var speed: Float,
                          @SerializedName("accuracy") var accuracy: Float,
                          @SerializedName("satellitesCount") var satCount: Int,
                          @SerializedName("bearing") var bearing: Float,
                          @SerializedName("validCoordinates") var validCoordinates: Boolean)
}
