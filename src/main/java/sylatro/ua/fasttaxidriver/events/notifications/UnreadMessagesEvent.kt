/*
 * Holds one read-only Int, messagesCount; zero or negative values are not rejected.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class UnreadMessagesEvent(val messagesCount : Int)
