/*
 * Holds a read-only, nullable BaseResponse; equality is by identity, not by contents.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class TakeFreeOrderResponseEvent(val response: BaseResponse?) {

}
