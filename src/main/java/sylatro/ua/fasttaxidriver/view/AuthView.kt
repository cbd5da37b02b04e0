/*
 * A single callback that hands a ServerEndPoint setting to the implementing view.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.model.ServerEndPoint

interface AuthView {

    fun setAuthSetting(setting: ServerEndPoint)
}
