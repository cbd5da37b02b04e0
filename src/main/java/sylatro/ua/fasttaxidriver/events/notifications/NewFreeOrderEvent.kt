/*
 * Has a single var Order field, so receivers share the sender's Order instance.
 */
package sylatro.ua.fasttaxidriver.events.notifications

import sylatro.ua.fasttaxidriver.model.Order

class NewFreeOrderEvent (var data : Order)
