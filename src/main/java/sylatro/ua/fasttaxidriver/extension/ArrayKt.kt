/*
 * Treats a list of Problem as keyed by reason. Removal drops the first entry with a reason, and
 * addition skips any reason already present, both through one linear first-match search.
 */
package sylatro.ua.fasttaxidriver.extension

import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.ProblemReason

/**
 * Mutates and returns the receiver itself, not the removed entry; when no entry has the reason,
 * the list is returned unchanged.
 */
fun ArrayList<Problem>.getAndRemove(reason: ProblemReason): ArrayList<Problem> {
    getIndex(this, reason)?.let { index -> this.removeAt(index) }
    return this
}

private fun getIndex(array: ArrayList<Problem>, reason: ProblemReason) =
        array.withIndex().firstOrNull { it.value.reason == reason }?.index

private fun isExist(problems: ArrayList<Problem>, reason: ProblemReason): Boolean =
        getIndex(problems, reason) != null

fun ArrayList<Problem>.addIfNotExist(problem: Problem) {
    if (isExist(this, problem.reason)) return
    else add(problem)
}
