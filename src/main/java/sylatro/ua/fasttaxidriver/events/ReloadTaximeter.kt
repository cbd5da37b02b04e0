/*
 * Wraps one non-null Order in a mutable data property, nothing more.
 */
package sylatro.ua.fasttaxidriver.events

import sylatro.ua.fasttaxidriver.model.Order

class ReloadTaximeter(var data: Order)
