package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.DriverAction

/**
 * The actions list is stored by reference; it may be empty or null.
 */
class GetActionsResponseEvent(val actions: ArrayList<DriverAction>?)
