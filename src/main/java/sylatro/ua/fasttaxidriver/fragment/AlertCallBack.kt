/*
 * Callback for a two-button alert: OK or Cancel.
 */
package sylatro.ua.fasttaxidriver.fragment

interface AlertCallBack {
    fun clickedOk()
    fun clickedCancel()
}
