package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Profile

/**
 * Holds one non-null Profile; the field is fixed after construction.
 */
class GetProfileResponseEvent(val profile: Profile)
