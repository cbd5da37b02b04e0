package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.PartnerDetails

/**
 * Holds a single non-null PartnerDetails; the reference cannot be reassigned.
 */
class GetPartnerDetailsResponseEvent(val partnerDetails: PartnerDetails)
