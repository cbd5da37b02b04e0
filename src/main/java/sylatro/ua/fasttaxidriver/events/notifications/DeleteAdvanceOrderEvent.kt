/*
 * Carries one non-null Order in a var, so a receiver can replace it.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class DeleteAdvanceOrderEvent (var data : Order)
