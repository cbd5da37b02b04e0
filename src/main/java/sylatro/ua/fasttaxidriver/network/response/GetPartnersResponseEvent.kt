package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Partner

/**
 * Keeps the partners list as given; empty is allowed, null is rejected.
 */
class GetPartnersResponseEvent(val partnersList: ArrayList<Partner>)
