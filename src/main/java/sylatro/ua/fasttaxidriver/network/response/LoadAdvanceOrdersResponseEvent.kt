/*
 * Holds a read-only, nullable BaseResponse with no behaviour; equality is by identity.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class LoadAdvanceOrdersResponseEvent(val response: BaseResponse?) {

}
