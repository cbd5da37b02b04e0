/*
 * Success receives an Int distance, and the failure callback takes no arguments.
 */
package sylatro.ua.fasttaxidriver.view

interface SearchDistanceSetView {
    fun onSetDistanceSuccess(distance: Int)

    fun onSetDistanceFailed()
}
