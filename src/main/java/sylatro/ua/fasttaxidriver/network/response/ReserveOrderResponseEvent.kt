/*
 * Holds a read-only, nullable BaseResponse; readers must handle null before use.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class ReserveOrderResponseEvent(val response: BaseResponse?) {

}
