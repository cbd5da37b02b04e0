package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the add-filter reply; the reference is read-only and may be null.
 */
class AddFilterResponseEvent(val response: BaseResponse?)
