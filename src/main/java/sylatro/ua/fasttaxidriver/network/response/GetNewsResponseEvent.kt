/*
 * Holds the news list by reference, unlike the single item in GetNewsDetailsResponseEvent.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.DriverNews

class GetNewsResponseEvent(val newsList: ArrayList<DriverNews>?)
