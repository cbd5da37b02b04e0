/*
 * Confirms and submits the end of a trip from the current taximeter readings. showDialog gathers
 * distances, times, price and the stored track as GeoJSON, asks the driver to confirm, then sends
 * them through FinishTripPresenter while a loading state shows. The presenter answers through
 * onFinishTripSuccess or onFinishTripFailed, and both end the loading state. The context must be a
 * MainActivity, since both callbacks cast it.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.network.response.FinishTripResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FinishTripPresenter
import sylatro.ua.fasttaxidriver.view.FinishTripView
import kotlin.math.roundToInt

class FinishTripDialog(private val context: Context, private val orderId: Int) : BaseDialog(context), FinishTripView {

    fun showDialog() {
        val kmIn = GlobalData.taximeter?.totalKmIn ?: 0.0
        // Outside distance counts only when the taximeter has a base outside value
        val kmOut = GlobalData.taximeter?.totalKmOut?.plus(GlobalData.taximeter?.totalKmOutTemp ?: 0.0)
                ?.plus(GlobalData.taximeter?.totalKmInOutIn ?: 0.0) ?: 0.0
        val stayTime = GlobalData.taximeter?.totalStayTime ?: 0
        val travelTime = GlobalData.taximeter?.travelTime ?: 0
        // The raw price is sent only when driver settings exist and turn rounding off; with no
        // settings the price is rounded, so 123.4 becomes 123.0.
        val totalPrice = if (GlobalData.driverSettings != null && !GlobalData.driverSettings!!.roundTaximeterAfterFinish)
            GlobalData.taximeter?.totalPrice ?: 0.0
        else
            GlobalData.taximeter?.totalPrice?.roundToInt()?.toDouble() ?: 0.0

        // With no stored track, an empty list is passed on for the GeoJSON.
        val trackList = StorageUtil.loadTrack() ?: arrayListOf()
        val geoJson = TaximeterUtil.getGeoJson(trackList)
        showBaseAlert(context, context.getString(R.string.finishTravel), context.getString(R.string.finishTravel),
                true, context.getString(R.string.complete), object : AlertCallBack {
            override fun clickedOk() {
                startLoading()
                // Sends the values read when the dialog opened, not at the time of the click.
                FinishTripPresenter(this@FinishTripDialog).send(orderId, kmIn, kmOut, stayTime, travelTime, totalPrice, geoJson)
            }

            override fun clickedCancel() {

            }
        }, context.getString(R.string.no))
    }

    override fun onFinishTripSuccess(event: FinishTripResponseEvent) {
        stopLoading()
        // An "order not found" error counts as finished, and so does any non-null success value.
        if (event.response?.error == "order not found" || event.response?.success != null) {
            GlobalData.currentOrders.removeAll { it.id == orderId }
            // The first remaining order, or null if none is left, goes to LastOrderFragment.
            val currentOrder = GlobalData.currentOrders.firstOrNull()
            (context as MainActivity).supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, LastOrderFragment.newInstance(currentOrder))
                    .addToBackStack(LastOrderFragment.newInstance(currentOrder).javaClass.name).commit()
            (context as MainActivity).stopTaximeter()
        } else
            showBaseAlert(context, context.getString(R.string.finishTravel), context.getString(R.string.finishTravelFailed),
                    false)
    }

    /**
     * On failure the order stays in currentOrders and the taximeter is not stopped.
     */
    override fun onFinishTripFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }


}
