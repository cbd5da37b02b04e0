/*
 * Keeps the energy-saving entry in the shared problem lists in step with the device's power-save
 * mode. On a power-save-mode-changed broadcast from API 21 up, it files an ENERGY_SAVING Problem
 * under interferesWorkList while the mode is on and under informationList while it is off, and
 * takes it out of the other list. It then posts PowerSaveEnabled or PowerSaveDisabled on the
 * default EventBus. Any other intent is ignored.
 */
package sylatro.ua.fasttaxidriver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.events.PowerSaveDisabled
import sylatro.ua.fasttaxidriver.events.PowerSaveEnabled
import sylatro.ua.fasttaxidriver.extension.addIfNotExist
import sylatro.ua.fasttaxidriver.extension.getAndRemove
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.ProblemReason
import sylatro.ua.fasttaxidriver.model.Type

import org.greenrobot.eventbus.EventBus

class PowerSaveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if ( intent !=null && PowerManager.ACTION_POWER_SAVE_MODE_CHANGED == intent.action && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ( powerManager.isPowerSaveMode ) {
                GlobalData.interferesWorkList.addIfNotExist( Problem( context.getString( R.string.energySavingOn ),
                    context.getString( R.string.energySavingOnDetail ), ProblemReason.ENERGY_SAVING, Type.INTERFERES_WORK) )
                // Removes the ENERGY_SAVING entry that an earlier off state put in
                // informationList.
                GlobalData.informationList.getAndRemove( ProblemReason.ENERGY_SAVING )
                EventBus.getDefault().post( PowerSaveEnabled() )
            } else if ( !powerManager.isPowerSaveMode ) {
                GlobalData.interferesWorkList.getAndRemove( ProblemReason.ENERGY_SAVING )
                GlobalData.informationList.addIfNotExist( Problem( context.getString( R.string.energySavingOff ),
                    context.getString( R.string.energySavingOff ), ProblemReason.ENERGY_SAVING, Type.INFORMATION) )
                EventBus.getDefault().post( PowerSaveDisabled() )
            }
        }
    }

}
