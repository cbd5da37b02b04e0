/*
 * Starts a trip for an order on the server, with a start time given by the caller or read from the
 * device clock, and reports success with the response event, or failure, to StartTripView on the
 * main thread.
 */
package sylatro.ua.fasttaxidriver.presenter

import com.bosphere.filelogger.FL

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent
import sylatro.ua.fasttaxidriver.view.StartTripView

class StartTripPresenter(private var view: StartTripView) {

    private val TAG = "Start Trip"

    private val compositeDisposable = CompositeDisposable()

    fun send(orderId: Int, startTime: String?){
        // A null startTime is replaced by the current time, and any non-null value is sent
        // unchanged without checking its format.
        val time =
            if(startTime == null) getCurrentTime()
            else startTime
        Requests.startTrip.observable(orderId, time)
            .timeout(30, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ event: StartTripResponseEvent ->
                FL.d(TAG, "Success")
                view.onStartTripSuccess(event)
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed ${it.message}")
                view.onStartTripFailed()
                compositeDisposable.clear()
            })
            ?.let { compositeDisposable.add(it) }
    }

    private fun getCurrentTime(): String{
        // Formats as day-month-year with a 24-hour clock, in the default time zone that
        // Calendar.getInstance uses; Locale.ENGLISH keeps the output independent of the device
        // language.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
        val c = Calendar.getInstance()
        return dateFormat.format(c.time)
    }
}
