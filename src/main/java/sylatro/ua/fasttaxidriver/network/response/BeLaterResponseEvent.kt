package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the be-later reply; a Java caller passing null fails here.
 */
class BeLaterResponseEvent(val response: BaseResponse)
