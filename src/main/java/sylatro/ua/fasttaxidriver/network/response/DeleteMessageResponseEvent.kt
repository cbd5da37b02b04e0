/*
 * Holds the delete-message reply as one read-only, nullable BaseResponse.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class DeleteMessageResponseEvent(val response: BaseResponse?)
