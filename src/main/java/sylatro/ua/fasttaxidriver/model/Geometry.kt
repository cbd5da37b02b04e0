/*
 * Pairs a type string with a flat list of Coordinates; Java-serializable.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

class Geometry(var type: String, var coordinates: ArrayList<Coordinates>) : Serializable
