/*
 * One no-argument callback, so the settings are not passed to implementers.
 */
package sylatro.ua.fasttaxidriver.view

interface UserSettingsView {
    fun settingsLoaded()
}
