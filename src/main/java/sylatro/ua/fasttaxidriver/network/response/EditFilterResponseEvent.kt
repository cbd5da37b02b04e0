/*
 * Carries the edit-filter reply; it is set once at construction and may be null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class EditFilterResponseEvent(val response: BaseResponse?)
