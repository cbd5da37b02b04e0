/*
 * Keeps the finance periods list as given; it may be empty or null.
 */
package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.FinancePeriod

class GetFinancePeriodsResponseEvent(val periods: ArrayList<FinancePeriod>?)
