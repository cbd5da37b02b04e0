/*
 * Keeps the cars list by reference, not copied; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.Car

class GetCarsResponseEvent(val cars: ArrayList<Car>?)
