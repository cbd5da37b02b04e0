package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps a nullable BaseResponse; equality is by identity because it is not a data class.
 */
class MessageDriverResponseEvent(val response: BaseResponse?) {

}
