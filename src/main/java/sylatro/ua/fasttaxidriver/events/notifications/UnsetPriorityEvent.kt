/*
 * Has no fields, unlike SetPriorityEvent, which carries minutes and ordersCount.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class UnsetPriorityEvent
