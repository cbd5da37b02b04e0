/*
 * Carries no data, so its type alone is the whole signal.
 */
package sylatro.ua.fasttaxidriver.events.taximeter

class TaximeterStayChanged
