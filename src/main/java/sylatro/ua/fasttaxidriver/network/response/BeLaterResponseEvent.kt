package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the be-later reply; null when the reply lacks it.
 */
class BeLaterResponseEvent(val response: BaseResponse?)
