/*
 * Asks the driver to confirm, then starts a ride that is not tied to an order and reacts to the
 * server's answer. On confirmation a loading indicator starts and a presenter sends the request. A
 * success, or the "close boarding" error, resets the extra wait time and posts a trip-started
 * event; any other reply shows a failure alert. When the request fails, the trip can be started
 * offline through a second presenter if the driver settings allow it, and a connection-error toast
 * is shown in both cases.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.events.TripStartedEvent
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.FreeRideStartResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FreeRideStartPresenter
import sylatro.ua.fasttaxidriver.presenter.StartTravelWithoutInternetPresenter
import sylatro.ua.fasttaxidriver.view.FreeRideStartView
import sylatro.ua.fasttaxidriver.view.StartTripWithoutInternetView
import org.greenrobot.eventbus.EventBus

class StartFreeRideDialog(private val context: Context) : BaseDialog(context), FreeRideStartView,
    StartTripWithoutInternetView {


    fun showDialog() {
        showBaseAlert(
            context,
            context.getString(R.string.startTravel),
            context.getString(R.string.startTravelQ),
            true,
            context.getString(R.string.startTravel),
            object : AlertCallBack {
                override fun clickedOk() {
                    startLoading()
                    val presenter = FreeRideStartPresenter(this@StartFreeRideDialog)
                    presenter.send(null)
                }

                override fun clickedCancel() {

                }
            },
            context.getString(R.string.no)
        )
    }

    /**
     * Does the same as the success branch below: it resets the extra wait time, then announces the
     * start with 0.
     */
    override fun onStartTrip() {
        stopLoading()
        GlobalData.additionalWaitTime = 0
        EventBus.getDefault().post(TripStartedEvent(0))
    }

    override fun onStartSuccess(event: FreeRideStartResponseEvent) {
        stopLoading()
        // Kotlin's equals on a nullable String is null-safe, so a missing response or error simply
        // fails this check. A non-null success field counts as started whatever its value is.
        if (event.response?.error.equals("close boarding") || event.response?.success != null) {
            GlobalData.additionalWaitTime = 0
            EventBus.getDefault().post(TripStartedEvent(0))
        } else
            showBaseAlert(
                context,
                context.getString(R.string.startTravel),
                context.getString(R.string.startTripFailed),
                false
            )
    }

    override fun onStartFailed() {
        stopLoading()
        // Comparing with == true treats missing settings as not allowed.
        if (GlobalData.driverSettings?.allowedStartTaximeterWithoutInternet == true) {
            val freeRideWithoutInternet = StartTravelWithoutInternetPresenter(context, this)
            freeRideWithoutInternet.send(0)
        }
        (context as MainActivity).showConnectionErrorToast()
    }
}
