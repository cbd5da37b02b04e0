/*
 * Immutable holder pairing an optional order id and client number with preformatted distance,
 * stay-time and price texts and an integer payment type.
 */
package sylatro.ua.fasttaxidriver.events.taximeter

class ShowTaximeterResult(val orderId: Int?,
                          val clientNum: String?,
                          val totalDistanceText: String,
                          val totalStayTimeText: String,
                          val totalPriceText: String,
                          val paymentType: Int)
