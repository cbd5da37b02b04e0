/*
 * Four no-argument callbacks, none carrying data, so implementers get only the signal.
 */
package sylatro.ua.fasttaxidriver.view

interface UserAuthView {
    fun onAuthorized()

    fun onUnauthorized()

    fun showAlert()

    fun soundAvailable()
}
