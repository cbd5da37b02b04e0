package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the add-filter reply; the reference is read-only and never null.
 */
class AddFilterResponseEvent(val response: BaseResponse)
