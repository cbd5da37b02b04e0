/*
 * Holds a nullable BaseResponse that is fixed once constructed; readers must handle null.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.BaseResponse

class LogOffResponseEvent(val response: BaseResponse?) {

}
