/*
 * Enumerates the five causes a Problem can record as its reason.
 */
package sylatro.ua.fasttaxidriver.model

enum class ProblemReason(){
    GPS,
    ENERGY_SAVING,
    SERVER_CONNECTION,
    SATELLITE_CONNECTION,
    PAYMENT_TYPE
}
