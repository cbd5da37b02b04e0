/*
 * Confirms the end of a free ride and sends the ride totals from the shared taximeter state to the
 * server through FreeRideFinishPresenter, acting as its view to get the result. showDialog gathers
 * distances, times, price, tariff id, checked services and a GeoJSON track before asking, so the
 * values sent are those from when the dialog opened. Confirming starts loading and sends; the two
 * callbacks stop loading, then either stop the taximeter or report the problem. The context must
 * be a MainActivity because both callbacks cast it.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.content.Context
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.network.response.FreeRideFinishResponseEvent
import sylatro.ua.fasttaxidriver.presenter.FreeRideFinishPresenter
import sylatro.ua.fasttaxidriver.view.FreeRideFinishView
import kotlin.math.roundToInt

class FinishFreeRideDialog(private val context: Context) : BaseDialog(context), FreeRideFinishView {

    fun showDialog() {
        val totalKmIn = GlobalData.taximeter?.totalKmIn ?: 0.0
        // The temporary and in-out distances are added only when totalKmOut is non-null, e.g. 5.0
        // + 1.2 + 0.3 = 6.5; a null totalKmOut gives 0.0 whatever the other fields hold.
        val totalKmOut =
            GlobalData.taximeter?.totalKmOut?.let {
                it + (GlobalData.taximeter?.totalKmOutTemp
                    ?: 0.0) + (GlobalData.taximeter?.totalKmInOutIn ?: 0.0)
            } ?: 0.0
        val totalStayTime = GlobalData.taximeter?.totalStayTime ?: 0
        val travelTime = GlobalData.taximeter?.travelTime ?: 0
        // Rounding is skipped only when the setting is explicitly false; a null setting still
        // rounds, e.g. 123.5 becomes 124.0 and 12.4 becomes 12.0.
        val price =
            if (GlobalData.driverSettings?.roundTaximeterAfterFinish == false) {
                GlobalData.taximeter?.totalPrice ?: 0.0
            } else {
                (GlobalData.taximeter?.totalPrice?.roundToInt() ?: 0).toDouble()
            }
        val priceId = GlobalData.taximeter?.priceId ?: 0
        val services = arrayListOf<String>()
        // Only services whose isChecked is exactly true are sent; false and null are both left
        // out.
        GlobalData.taximeter?.services?.forEach {
            if (it.isChecked == true) services.add(it.name)
        }
        val track = StorageUtil.loadTrack() ?: arrayListOf()
        val geoJson = TaximeterUtil.getGeoJson(track)
        showBaseAlert(context,
            context.getString(R.string.finishTravel),
            context.getString(R.string.finishTravel),
            true,
            context.getString(R.string.complete),
            object : BaseDialog.AlertCallBack {
                override fun clickedOk() {
                    startLoading()
                    // A new presenter is created for each confirm and reports back to this dialog
                    // through the FreeRideFinishView callbacks.
                    FreeRideFinishPresenter(this@FinishFreeRideDialog).send(
                        totalKmIn,
                        totalKmOut,
                        totalStayTime,
                        travelTime,
                        price,
                        geoJson,
                        priceId,
                        services
                    )
                }

                override fun clickedCancel() {}
            },
            context.getString(R.string.no))
    }

    override fun onFinishSuccess(event: FreeRideFinishResponseEvent) {
        stopLoading()
        // Any non-null success value stops the taximeter; only a missing response or success field
        // leads to the failure alert.
        if (event.response?.success != null) (context as MainActivity).stopTaximeter()
        else showBaseAlert(context,
            context.getString(R.string.finishTravel),
            context.getString(R.string.finishTravelFailed),
            false,
        )
    }

    override fun onFinishFailed() {
        stopLoading()
        (context as MainActivity).showConnectionErrorToast()
    }
}
