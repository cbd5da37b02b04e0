/*
 * Wraps the free-ride finish reply as a nullable, read-only BaseResponse.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class FreeRideFinishResponseEvent(val response: BaseResponse?)
