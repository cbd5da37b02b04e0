/*
 * Mutable sector entry with id, name and priority; isChecked starts false.
 */
package sylatro.ua.fasttaxidriver.model

class FilteredSector(var id: Int, var name: String, var priority: Int) {
    var isChecked: Boolean = false
}
