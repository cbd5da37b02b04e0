/*
 * Stores the messages list by reference; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Message

class GetMessagesForOrderResponseEvent(val messages: ArrayList<Message>?)
