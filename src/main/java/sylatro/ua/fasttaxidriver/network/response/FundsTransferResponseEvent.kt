package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

/**
 * Wraps the funds-transfer reply; null when the reply lacks it.
 */
class FundsTransferResponseEvent(val response: BaseResponse?)
