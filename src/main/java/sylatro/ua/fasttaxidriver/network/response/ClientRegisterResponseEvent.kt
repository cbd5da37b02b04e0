package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the client-register reply; the field is set once and may be null.
 */
class ClientRegisterResponseEvent(val response: BaseResponse?)
