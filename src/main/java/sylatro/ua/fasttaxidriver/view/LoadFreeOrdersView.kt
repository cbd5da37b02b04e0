/*
 * A success-only callback whose event parameter is nullable, so implementers must handle null.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent

interface LoadFreeOrdersView {

    fun onLoadFreeOrdersSuccess(event: LoadFreeOrdersResponseEvent?)
}
