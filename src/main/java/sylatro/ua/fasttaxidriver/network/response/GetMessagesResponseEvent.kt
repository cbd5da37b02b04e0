/*
 * Stores the messages list itself, in the same shape as GetMessagesForOrderResponseEvent.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Message

class GetMessagesResponseEvent(val messages: ArrayList<Message>?)
