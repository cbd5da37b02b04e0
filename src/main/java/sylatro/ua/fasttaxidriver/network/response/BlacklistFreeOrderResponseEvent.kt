/*
 * Carries the blacklist-free-order reply as one read-only, nullable BaseResponse.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class BlacklistFreeOrderResponseEvent(val response: BaseResponse?)
