/*
 * Holds a read-only, nullable list of Transaction; readers must null-check it before iterating.
 */
package sylatro.ua.fasttaxidriver.network.response

import sylatro.ua.fasttaxidriver.model.Transaction

class GetTransactionsResponseEvent(val transactions: ArrayList<Transaction>?) {

}
