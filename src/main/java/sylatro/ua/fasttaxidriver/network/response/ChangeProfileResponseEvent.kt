package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the change-profile reply; null when the reply lacks it.
 */
class ChangeProfileResponseEvent(val response: BaseResponse?)
