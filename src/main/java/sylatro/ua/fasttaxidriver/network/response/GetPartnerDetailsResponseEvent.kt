package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.PartnerDetails

/**
 * Holds a single nullable PartnerDetails; the reference cannot be reassigned.
 */
class GetPartnerDetailsResponseEvent(val partnerDetails: PartnerDetails?)
