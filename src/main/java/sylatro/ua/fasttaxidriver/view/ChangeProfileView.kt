package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.ChangeProfileResponseEvent

/**
 * Besides the response, success receives both phones and photo as sent; each may be null.
 */
interface ChangeProfileView {

    fun onChangeProfileSuccess(event: ChangeProfileResponseEvent, workPhone: String?, mobilePhone: String?, photo: String?)
    fun onChangeProfileFailed()

}
