/*
 * Logoff outcome callbacks; neither success nor failure carries any data.
 */
package sylatro.ua.fasttaxidriver.view

interface LogOffView {

    fun onLogOffSuccess()
    fun onLogOffFailed()
}
