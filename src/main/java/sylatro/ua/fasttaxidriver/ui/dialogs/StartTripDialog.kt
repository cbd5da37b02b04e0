/*
 * Confirms and sends the start of a trip for one order, then handles the outcome. The dialog is
 * the view for both presenters, so results come back through the callbacks below. A server error
 * string picks either an alert or a screen switch. Success clears GlobalData's extra wait time and
 * posts TripStartedEvent. A network failure may retry as an offline start.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.events.TripStartedEvent
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.TaximeterFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent
import sylatro.ua.fasttaxidriver.presenter.StartTravelWithoutInternetPresenter
import sylatro.ua.fasttaxidriver.presenter.StartTripPresenter
import sylatro.ua.fasttaxidriver.view.StartTripView
import sylatro.ua.fasttaxidriver.view.StartTripWithoutInternetView
import org.greenrobot.eventbus.EventBus

/**
 * The context must be a MainActivity, because several branches below cast it and would throw
 * otherwise.
 */
class StartTripDialog(private val context: Context, private val orderId: Int) : BaseDialog(context),
        StartTripView, StartTripWithoutInternetView {

    fun showDialog() {
        showBaseAlert(context, context.getString(R.string.startTravel), context.getString(R.string.startTravelQ), true,
                context.getString(R.string.startTravel), object : AlertCallBack {
            override fun clickedOk() {
                // Each result callback below calls stopLoading first, so the loading state started
                // here ends whatever the outcome.
                startLoading()
                StartTripPresenter(this@StartTripDialog).send(orderId, null)
            }

            // Declining sends no request and leaves all state unchanged.
            override fun clickedCancel() {

            }
        }, context.getString(R.string.no))
    }

    override fun onStartTrip() {
        stopLoading()
        // Same reset and event as the else branch of onStartTripSuccess, but without any server
        // response to inspect.
        GlobalData.additionalWaitTime = 0
        EventBus.getDefault().post(TripStartedEvent(orderId))
    }

    override fun onStartTripSuccess(event: StartTripResponseEvent) {
        stopLoading()
        // Error strings are checked before success, so a reply with a known error never counts as
        // started. equals on a null error returns false, so a missing response falls through to
        // the success check.
        when {
            event.response?.error.equals("distance") ->
                showBaseAlert(context, context.getString(R.string.startTravel), context.getString(R.string.atAddressTooFar),
                        false)
            // Opens the taximeter instead of starting this order, and names the back stack entry
            // after the fragment class.
            event.response?.error.equals("close boarding") ->
                (context as MainActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.container, TaximeterFragment.newInstance())
                        .addToBackStack(TaximeterFragment.newInstance().javaClass.name)
                        .commit()
            // open the latest other order with status 5
            event.response?.error.equals("close order") ->
                GlobalData.currentOrders.findLast { it.statusId == 5 &&
                        it.id != orderId }?.let {
                    (context as MainActivity).supportFragmentManager.beginTransaction()
                            .replace(R.id.container, LastOrderFragment.newInstance(it))
                            .addToBackStack(null)
                            .commit()
                }
            event.response?.error.equals("order not found") -> {
                // Takes the last entry with this order's id. If none exists, null is passed to the
                // fragment as is.
                val orderToUpdate = GlobalData.currentOrders.findLast { it.id == orderId }
                (context as MainActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.container, LastOrderFragment.newInstance(orderToUpdate))
                        .addToBackStack(null)
                        .commit()
            }
            // Reached only when no error string matched and success is null, which includes a null
            // response.
            event.response?.success == null ->
                showBaseAlert(context, context.getString(R.string.startTravel),
                        context.getString(R.string.startTripFailed), false)
            else -> {
                GlobalData.additionalWaitTime = 0
                EventBus.getDefault().post(TripStartedEvent(orderId))
            }
        }
    }

    override fun onStartTripFailed() {
        stopLoading()
        // Compared with true because the settings may be null, and missing settings mean no
        // offline start.
        if (GlobalData.driverSettings?.allowedStartTaximeterWithoutInternet == true) {
            // The connection-error toast below is shown whether or not this offline start is
            // tried.
            StartTravelWithoutInternetPresenter(context, this).send(orderId)
        }
        (context as MainActivity).showConnectionErrorToast()
    }
}
