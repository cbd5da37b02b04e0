/*
 * One no-argument callback, so the loaded profile itself is not passed along.
 */
package sylatro.ua.fasttaxidriver.view

interface UserProfileView {
    fun loadedProfile()
}
