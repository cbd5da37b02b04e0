/*
 * Holds a read-only, nullable BaseResponse; readers must check for null before use.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class QueueAddResponseEvent(val response: BaseResponse?) {

}
