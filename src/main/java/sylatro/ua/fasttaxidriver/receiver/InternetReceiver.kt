/*
 * Reacts to a connectivity broadcast by asking ConnectivityManager three things: whether the
 * active network is connected, whether the mobile-data setting is on, and what type of network is
 * active. The mobile-data answer decides whether an InternetDisabled event goes out on the default
 * EventBus. The other two answers are written into the shared GlobalData.netWorkStats object for
 * other code to read. Each helper fetches ConnectivityManager on its own and does not depend on
 * the others' results.
 */
package sylatro.ua.fasttaxidriver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.bosphere.filelogger.FL

import java.lang.reflect.Method

import sylatro.ua.fasttaxidriver.events.network.InternetDisabled
import sylatro.ua.fasttaxidriver.helper.GlobalData

import org.greenrobot.eventbus.EventBus

class InternetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val isConnect: Boolean = isNetworkConnected( context )
        val isNetworkEnabled: Boolean = isMobileDataEnabled( context )
        FL.d( "NETWORK", "isConnect = $isConnect; isNetworkEnabled = $isNetworkEnabled" )

        // The event depends only on the mobile-data setting and not on isConnect, so it is posted
        // even while another network is connected if mobile data reads as off.
        if ( !isNetworkEnabled ) {
            EventBus.getDefault().post( InternetDisabled() )
        }

        checkStats( context )

        // True only when a network is connected; nothing is
        // written while netWorkStats is null.
        GlobalData.netWorkStats?.isHaveInternet = isConnect
    }

    private fun isNetworkConnected( context: Context? ): Boolean {
        val connectivityManager: ConnectivityManager = context?.getSystemService( Context.CONNECTIVITY_SERVICE )
                as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // No active network gives false; an active network must also report isConnected, so a
        // network that is still connecting counts as not connected.
        return null != activeNetworkInfo && activeNetworkInfo.isConnected
    }

    private fun isMobileDataEnabled( context: Context? ): Boolean {
        val connectivityManager: ConnectivityManager = context?.getSystemService( Context.CONNECTIVITY_SERVICE )
                as ConnectivityManager
        var mobileDataEnabled = false
        try {
            val cmClass: Class<out ConnectivityManager?> = connectivityManager.javaClass
            // Looked up by reflection; if the lookup or the call throws, the result is read as enabled.
            val method: Method = cmClass.getDeclaredMethod( "getMobileDataEnabled" )
            method.isAccessible = true
            mobileDataEnabled = method.invoke( connectivityManager ) as Boolean
        } catch ( e: Exception ) {
            mobileDataEnabled = true
            e.printStackTrace();
        }
        return mobileDataEnabled
    }

    private fun checkStats( context: Context? ) {
        val connectivityManager: ConnectivityManager = context?.getSystemService( Context.CONNECTIVITY_SERVICE )
                as ConnectivityManager
        val activeNetworkInfo : NetworkInfo? = connectivityManager.activeNetworkInfo

        // Are we connected?
        if (activeNetworkInfo != null && activeNetworkInfo.state == NetworkInfo.State.CONNECTED) {
            GlobalData.netWorkStats?.isEnabled = true

            // Which network?
            val networkType: Int = activeNetworkInfo.type

            // Update the network stats
            GlobalData.netWorkStats?.networkType =
                when (networkType){
                    // Type 0 appends the subtype in brackets, so a typeName of A with a
                    // subtypeName of B becomes "A[B]"; any other type stores typeName alone.
                    0 -> activeNetworkInfo.typeName + "[" + activeNetworkInfo.subtypeName + "]"
                    else -> activeNetworkInfo.typeName
                }
        } else {
            // No connections
            GlobalData.netWorkStats?.isEnabled = false
            // Clearing the label keeps a network name from outliving its connection.
            GlobalData.netWorkStats?.networkType = ""
        }
    }
}
