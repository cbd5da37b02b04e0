/*
 * Holds one mutable Boolean, isEnabled, set at construction and changeable afterwards.
 */
package sylatro.ua.fasttaxidriver.events

class FileLoggerStateChanged(var isEnabled: Boolean)
