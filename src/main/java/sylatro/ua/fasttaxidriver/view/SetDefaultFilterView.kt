/*
 * Success receives a SetDefaultFilterResponseEvent, and the failure callback takes no arguments.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.SetDefaultFilterResponseEvent

interface SetDefaultFilterView {
    fun onSetDefaultFiltersSuccess(event: SetDefaultFilterResponseEvent)

    fun onSetDefaultFiltersFailed()
}
