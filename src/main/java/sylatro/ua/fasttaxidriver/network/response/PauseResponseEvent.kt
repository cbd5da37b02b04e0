package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds a nullable BaseResponse; the field is read-only once constructed.
 */
class PauseResponseEvent(val response: BaseResponse?) {

}
