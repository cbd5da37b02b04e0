package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the cancel-order reply as a nullable, read-only BaseResponse.
 */
class CancelOrderResponseEvent(val response: BaseResponse?)
