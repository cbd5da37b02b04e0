/*
 * Runs the given action only when the view's visibility is GONE.
 */
package sylatro.ua.fasttaxidriver.extension

import android.view.View

fun View.doIfGone(action: () -> Unit) {
    if(this.visibility == View.GONE) {
        action()
    }
}
