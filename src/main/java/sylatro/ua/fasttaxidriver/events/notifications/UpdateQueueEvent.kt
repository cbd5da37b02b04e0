/*
 * Has no fields, so it carries no queue contents.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class UpdateQueueEvent
