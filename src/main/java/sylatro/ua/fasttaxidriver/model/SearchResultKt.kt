/*
 * Turns a SearchResult into an Address built from its lat, lon and name, dropping type.
 */
@file:JvmName("SearchResultKt")

package sylatro.ua.fasttaxidriver.model

fun SearchResult.toAddress() : Address{
    return Address(lat, lon, name)
}
