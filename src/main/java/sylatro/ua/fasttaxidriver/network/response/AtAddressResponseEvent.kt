package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the at-address reply as a single read-only, nullable BaseResponse.
 */
class AtAddressResponseEvent(val response: BaseResponse?)
