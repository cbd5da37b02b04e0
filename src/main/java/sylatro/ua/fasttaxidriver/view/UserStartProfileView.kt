/*
 * One callback that receives a nullable Profile, so implementers must handle null.
 */
package sylatro.ua.fasttaxidriver.view

import sylatro.ua.fasttaxidriver.model.Profile

interface UserStartProfileView {
    fun loadedProfile(profile: Profile?)
}
