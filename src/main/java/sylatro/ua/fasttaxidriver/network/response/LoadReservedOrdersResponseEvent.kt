/*
 * Holds a read-only, nullable BaseResponse; as a plain class, two instances never compare equal.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class LoadReservedOrdersResponseEvent(val response: BaseResponse?) {

}
