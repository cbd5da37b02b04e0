/*
 * Holds a nullable BaseResponse fixed at construction; readers must null-check it.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class QueueRemoveResponseEvent(val response: BaseResponse?) {

}
