package sylatro.ua.fasttaxidriver.network.response

import java.util.ArrayList

import sylatro.ua.fasttaxidriver.model.PartnersCategory

/**
 * Stores the categories list by reference; it may be empty or null.
 */
class GetCategoriesResponseEvent(val categoriesList: ArrayList<PartnersCategory>?)
