/*
 * Reports the at-address request result: the response event on success, a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.AtAddressResponseEvent

interface AtAddressView {

    fun onAtAddressSuccess(event: AtAddressResponseEvent)
    fun onAtAddressFailed()
}
