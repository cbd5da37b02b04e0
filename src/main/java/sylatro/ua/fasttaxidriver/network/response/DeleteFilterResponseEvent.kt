/*
 * Wraps the delete-filter reply; the field cannot be reassigned and may be null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class DeleteFilterResponseEvent(val response: BaseResponse?)
