/*
 * Shows a toast, silently swallowing the bad window token exception that the window manager can
 * throw.
 */
package sylatro.ua.fasttaxidriver.extension

import android.view.WindowManager
import android.widget.Toast

fun Toast.safeShow() {
    try {
        this.show()
    } catch (e: WindowManager.BadTokenException) {
        //ignore
    }
}
