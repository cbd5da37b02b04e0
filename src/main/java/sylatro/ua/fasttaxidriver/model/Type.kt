/*
 * Enumerates three fixed categories; ordinals follow declaration order.
 */
package sylatro.ua.fasttaxidriver.model

enum class Type {
	BLOCKS_WORK,
	INTERFERES_WORK,
	INFORMATION
}
