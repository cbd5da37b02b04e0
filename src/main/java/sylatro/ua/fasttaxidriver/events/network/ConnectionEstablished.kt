/*
 * Declares an empty class whose instances carry no connection details.
 */
package sylatro.ua.fasttaxidriver.events.network

class ConnectionEstablished
