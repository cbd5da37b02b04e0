/*
 * Two no-argument callbacks that report success or failure without passing any data.
 */
package sylatro.ua.fasttaxidriver.view

interface RankApplicationView {
    fun onRankApplicationSuccess()

    fun onRankApplicationFailed()
}
