/*
 * Holds one shared typeface slot, which stays null until assigned.
 */
package sylatro.ua.fasttaxidriver.helper

import android.graphics.Typeface

object Fonts {

    var digitalNumber: Typeface? = null
}
