/*
 * Holds two nullable strings, type and sound, fixed at construction.
 */
package sylatro.ua.fasttaxidriver.events

class PlaySound(val type: String?, val sound: String?)
