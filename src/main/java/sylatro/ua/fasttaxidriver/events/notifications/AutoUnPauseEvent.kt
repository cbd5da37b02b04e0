/*
 * Carries one reassignable Int, maxPauseTime, with no range or unit checked here.
 */
package sylatro.ua.fasttaxidriver.events.notifications

class AutoUnPauseEvent(var maxPauseTime : Int)
