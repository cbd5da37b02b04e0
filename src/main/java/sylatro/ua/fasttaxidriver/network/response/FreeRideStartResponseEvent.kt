package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the free-ride start reply; the field is read-only and nullable.
 */
class FreeRideStartResponseEvent(val response: BaseResponse?)
