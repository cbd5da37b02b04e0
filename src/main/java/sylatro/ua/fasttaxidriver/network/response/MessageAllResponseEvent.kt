/*
 * Holds a nullable BaseResponse with no logic; readers must null-check it before use.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class MessageAllResponseEvent(val response: BaseResponse?) {

}
