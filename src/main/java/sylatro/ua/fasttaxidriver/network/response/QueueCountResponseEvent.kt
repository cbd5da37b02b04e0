/*
 * Holds a nullable list of Queue; a null list and an empty list are distinct cases for readers.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Queue

class QueueCountResponseEvent(val queue: ArrayList<Queue>?) {

}
