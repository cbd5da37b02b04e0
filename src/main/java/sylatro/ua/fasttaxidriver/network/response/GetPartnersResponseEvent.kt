package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Partner

/**
 * Keeps the partners list as given; it may be empty or null.
 */
class GetPartnersResponseEvent(val partnersList: ArrayList<Partner>?)
