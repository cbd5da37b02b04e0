package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the change-profile reply; a null argument is rejected at construction.
 */
class ChangeProfileResponseEvent(val response: BaseResponse)
