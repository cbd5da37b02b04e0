/*
 * Declares an empty class, so instances hold no permission details.
 */
package sylatro.ua.fasttaxidriver.events.location

class NoLocationPermissions
