/*
 * Carries no data, so its type alone tells the receiver what happened.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class AdvanceOrderCanceledEvent
