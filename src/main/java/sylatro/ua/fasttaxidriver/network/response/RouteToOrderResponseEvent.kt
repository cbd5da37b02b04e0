/*
 * Holds a read-only, nullable Route under the name response; readers must null-check it.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Route

class RouteToOrderResponseEvent(val response: Route?) {

}
