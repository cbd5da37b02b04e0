/*
 * Holds a nullable BaseResponse fixed at construction; readers must handle null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class TakeOrderResponseEvent(val response: BaseResponse?) {

}
