package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.MandatoryPayment
import sylatro.ua.fasttaxidriver.model.SelectablePayment

/**
 * Both lists are held by reference; either may be empty or null.
 */
class GetPaymentTypesResponseEvent(val mandatoryPayments: ArrayList<MandatoryPayment>?,
                                   val selectablePayments: ArrayList<SelectablePayment>?)
