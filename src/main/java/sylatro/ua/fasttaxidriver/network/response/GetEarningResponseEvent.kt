/*
 * Holds the earnings list by reference; readers must handle null before use.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Earning

class GetEarningResponseEvent(val earnings: ArrayList<Earning>?)
