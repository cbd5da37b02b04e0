/*
 * Three no-argument callbacks, one for each kind of data the names list.
 */
package sylatro.ua.fasttaxidriver.view

interface UserDataView {
    fun onPriceZonesLoaded()
    fun onSectorsLoaded()
    fun onSettingsLoaded()
}
