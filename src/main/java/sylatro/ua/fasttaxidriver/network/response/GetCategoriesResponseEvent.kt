package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.PartnersCategory

/**
 * Stores the categories list by reference; empty is allowed, null is rejected.
 */
class GetCategoriesResponseEvent(val categoriesList: ArrayList<PartnersCategory>)
