/*
 * Wraps the cancel-reservation reply; the read-only reference may be null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class CancelReservationResponseEvent(val response: BaseResponse?)
