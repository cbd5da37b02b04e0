package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the ask-conference reply; the field cannot be reassigned and may be null.
 */
class AskConferenceResponseEvent(val response: BaseResponse?)
