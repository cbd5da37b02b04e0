/*
 * Holds a nullable Recalculation; as a data class, equals, hashCode and copy compare that value.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Recalculation

data class RecalculateResponseEvent(val recalculation: Recalculation?) {

}
