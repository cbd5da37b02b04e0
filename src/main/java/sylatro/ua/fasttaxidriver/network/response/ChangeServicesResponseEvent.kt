package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the change-services reply as one read-only, nullable BaseResponse.
 */
class ChangeServicesResponseEvent(val response: BaseResponse?)
