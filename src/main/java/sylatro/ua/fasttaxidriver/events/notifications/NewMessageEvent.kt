/*
 * Holds one reassignable Message, which is non-null by its declared type.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Message

class NewMessageEvent(
    var data: Message
)
