/*
 * Wraps a reassignable Order and has the same shape as NewFreeOrderEvent, so only the type
 * differs.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class DeleteFreeOrderEvent(var data : Order)
