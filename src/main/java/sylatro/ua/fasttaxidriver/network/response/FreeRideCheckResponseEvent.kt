package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the free-ride check reply; set once, may be null.
 */
class FreeRideCheckResponseEvent(val response: BaseResponse?)
