/*
 * Success hands over a RouteToOrderResponseEvent, and the failure callback takes no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent

interface RouteToOrderView {
    fun onRouteToOrderSuccess(event: RouteToOrderResponseEvent)

    fun onRouteToOrderFailed()
}
