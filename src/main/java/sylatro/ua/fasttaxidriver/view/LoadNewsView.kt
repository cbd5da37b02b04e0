/*
 * Delivers the news list response event, or makes a bare failure call.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.GetNewsResponseEvent

interface LoadNewsView {

    fun onLoadNewsSuccess(event: GetNewsResponseEvent)
    fun onLoadNewsFailed()
}
