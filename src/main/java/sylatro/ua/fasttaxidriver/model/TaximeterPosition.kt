/*
 * Immutable pair of float coordinates that supports Java serialization.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

data class TaximeterPosition(val x: Float, val y: Float) : Serializable
