package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the free-ride start reply; the field is read-only and non-null.
 */
class FreeRideStartResponseEvent(val response: BaseResponse)
