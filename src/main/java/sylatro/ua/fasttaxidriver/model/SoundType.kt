/*
 * Integer codes for sound modes, from zero, switched off, to three.
 */
package sylatro.ua.fasttaxidriver.model

object SoundType {
    const val SWITCHED_OFF = 0
    const val STANDARD = 1
    const val OWN = 2
    const val IDS = 3
}
