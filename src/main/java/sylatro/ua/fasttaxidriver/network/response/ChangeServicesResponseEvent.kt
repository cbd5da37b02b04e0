package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the change-services reply as one read-only, non-null BaseResponse.
 */
class ChangeServicesResponseEvent(val response: BaseResponse)
