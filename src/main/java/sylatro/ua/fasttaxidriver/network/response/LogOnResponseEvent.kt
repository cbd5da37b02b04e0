/*
 * Holds a read-only, nullable BaseResponse; equality is by identity because it is not a data
 * class.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class LogOnResponseEvent(val response: BaseResponse?) {

}
