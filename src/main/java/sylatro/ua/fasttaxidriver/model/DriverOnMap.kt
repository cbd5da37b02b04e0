/*
 * Holds one map point with coordinates and status; it has no Gson annotations, and every field is
 * non-null.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

data class DriverOnMap (
    var call:Int,
    var statusId:Int,
    var lat:Double,
    var lon:Double,
    var waitTime:Int,
    var priority:Int
        ) : Serializable
