/*
 * Pairs a sound name with a flag telling whether it is an asset.
 */
package sylatro.ua.fasttaxidriver.model

data class Sound(var name: String, var isAsset: Boolean)
