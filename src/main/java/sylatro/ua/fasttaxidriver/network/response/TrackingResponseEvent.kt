/*
 * Holds a single non-null Long, responseTime, unlike the nullable payloads in the other response
 * holders.
 */
package sylatro.ua.fasttaxidriver.network.response

class TrackingResponseEvent(val responseTime: Long) {

}
