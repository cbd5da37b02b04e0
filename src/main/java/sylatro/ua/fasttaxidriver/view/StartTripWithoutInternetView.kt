/*
 * Single no-argument callback; no separate failure callback is defined.
 */
package sylatro.ua.fasttaxidriver.view

interface StartTripWithoutInternetView {
    fun onStartTrip()
}
