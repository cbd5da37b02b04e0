/*
 * Keeps the cancel reasons list itself, not a copy; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.CancelReason

class CancelReasonsResponseEvent(val cancelReasons: ArrayList<CancelReason>?)
