/*
 * Dismisses a dialog only while it is showing and otherwise does nothing.
 */
package sylatro.ua.fasttaxidriver.extension

import android.app.Dialog

fun Dialog.dismissIfShowing() {
    if (isShowing) {
        dismiss()
    }
}
