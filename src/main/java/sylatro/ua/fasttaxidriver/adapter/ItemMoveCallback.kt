package sylatro.ua.fasttaxidriver.adapter

/**
 * Receives each drag step as a from and to adapter position.
 */
interface ItemMoveCallback {
    fun itemMove(fromPosition: Int, toPosition: Int)
}
