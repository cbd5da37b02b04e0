/*
 * Holds a read-only, nullable BaseResponse; identity equality, since it is not a data class.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class MessageClientResponseEvent(val response: BaseResponse?) {

}
