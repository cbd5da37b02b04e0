/*
 * Carries the change-car reply as a single nullable, read-only BaseResponse.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class ChangeCarResponseEvent(val response: BaseResponse?)
