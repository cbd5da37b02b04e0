package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps a BaseResponse, null when the reply lacks it.
 */
class LoadFreeOrdersResponseEvent(val response: BaseResponse?) {

}
