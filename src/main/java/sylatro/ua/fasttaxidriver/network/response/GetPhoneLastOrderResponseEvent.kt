package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the last-order phone reply as a read-only, nullable BaseResponse.
 */
class GetPhoneLastOrderResponseEvent(val response: BaseResponse?)
