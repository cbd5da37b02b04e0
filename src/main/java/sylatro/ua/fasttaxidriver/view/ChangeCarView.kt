package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.network.response.ChangeCarResponseEvent

interface ChangeCarView {

    /**
     * Besides the response, success receives the car fields as sent; each may be null.
     */
    fun onChangeCarSuccess(event: ChangeCarResponseEvent, carId: Int?, colorId: Int?, carModel: String?,
                           carNumber: String?, checker: String?, photo: String?)
    fun onChangeCarFailed()
}
