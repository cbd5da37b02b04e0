/*
 * Callback for a three-button alert: OK, neutral or Cancel.
 */
package sylatro.ua.fasttaxidriver.fragment

interface AlertThreeButtonCallBack {
    fun clickedOk()
    fun clickNeutral()
    fun clickedCancel()
}
