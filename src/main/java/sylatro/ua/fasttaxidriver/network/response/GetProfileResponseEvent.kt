package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Profile

/**
 * Holds one nullable Profile; the field is fixed after construction.
 */
class GetProfileResponseEvent(val profile: Profile?)
