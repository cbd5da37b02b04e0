package sylatro.ua.fasttaxidriver.events

/**
 * Carries the text for the location service's notification.
 */
class UpdateNotificationBar(val text: String)
