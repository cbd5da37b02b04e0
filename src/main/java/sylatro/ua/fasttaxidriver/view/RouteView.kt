/*
 * Success also receives a RouteToOrderResponseEvent, and failure carries no data.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent

interface RouteView {
    fun onRouteSuccess(event: RouteToOrderResponseEvent)

    fun onRouteFailed()
}
