/*
 * Pairs heading and detail text with a ProblemReason and a Type.
 */
package sylatro.ua.fasttaxidriver.model

data class Problem(val head: String, val detail: String, val reason: ProblemReason, val type: Type)
