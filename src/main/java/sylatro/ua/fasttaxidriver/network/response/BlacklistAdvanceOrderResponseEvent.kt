package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Holds the reply for blacklisting an advance order; nullable, read-only.
 */
class BlacklistAdvanceOrderResponseEvent(val response: BaseResponse?)
