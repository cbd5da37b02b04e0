/*
 * Holds the call-me reply; the field is set once and may be null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class CallMeResponseEvent(val response: BaseResponse?)
