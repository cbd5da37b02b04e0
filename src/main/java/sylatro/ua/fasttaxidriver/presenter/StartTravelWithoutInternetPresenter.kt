/*
 * Starts a trip offline by handing the order id and the current time to
 * StartTripNoInternetService, then notifies the view.
 */
package sylatro.ua.fasttaxidriver.presenter

import android.content.Context
import android.content.Intent

import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.service.StartTripNoInternetService
import sylatro.ua.fasttaxidriver.view.StartTripWithoutInternetView

class StartTravelWithoutInternetPresenter(private val context: Context, private var view: StartTripWithoutInternetView) {

    fun send(orderId: Int){
        val time = TimeUtil.getCurrentDateTimeString()
        val intent = Intent(context, StartTripNoInternetService::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("startTime", time)
        context.startService(intent)
        // onStartTrip runs straight after startService, not after the service finishes its work.
        view.onStartTrip()
    }

}
