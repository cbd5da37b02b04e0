package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.DriverNews

/**
 * Holds one nullable DriverNews item, unlike the list in GetNewsResponseEvent.
 */
class GetNewsDetailsResponseEvent(val newsDetails: DriverNews?)
