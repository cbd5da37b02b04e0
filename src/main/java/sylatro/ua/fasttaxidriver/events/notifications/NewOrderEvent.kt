/*
 * Carries one non-null, reassignable Order for whoever receives this event.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class NewOrderEvent (
    var data : Order
)
