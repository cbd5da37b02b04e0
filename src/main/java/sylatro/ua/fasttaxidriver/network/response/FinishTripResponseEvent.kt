package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the finish-trip reply as a read-only, nullable BaseResponse field.
 */
class FinishTripResponseEvent(val response: BaseResponse?)
