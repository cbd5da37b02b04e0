/*
 * Holds one reassignable Order, stored as the same reference that was passed in.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class NewAdvanceOrderEvent(var data : Order)
