package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the funds-transfer reply; a null argument fails at construction time.
 */
class FundsTransferResponseEvent(val response: BaseResponse)
