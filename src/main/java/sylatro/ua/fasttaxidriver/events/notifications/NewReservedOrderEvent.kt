/*
 * Carries one non-null Order in a var, the same shape as NewOrderEvent.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class NewReservedOrderEvent(
    var data : Order
)
