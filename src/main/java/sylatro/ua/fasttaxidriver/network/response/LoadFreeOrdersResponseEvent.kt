package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps a non-null BaseResponse; Kotlin rejects a null argument from Java callers at construction.
 */
class LoadFreeOrdersResponseEvent(val response: BaseResponse) {

}
