/*
 * Has the same single reassignable Order field as DeleteFreeOrderEvent, so the class type alone
 * separates them.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class DeleteReservedOrderEvent(var data : Order)
