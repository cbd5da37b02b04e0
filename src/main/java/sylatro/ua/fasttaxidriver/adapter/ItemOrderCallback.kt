/*
 * Configures ItemTouchHelper for vertical dragging and forwards each move step to an
 * ItemMoveCallback as from and to adapter positions. Swiping is turned off and long-press drag is
 * disabled, so a drag has to be started through ItemTouchHelper.startDrag.
 */
package sylatro.ua.fasttaxidriver.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemOrderCallback(private var callback: ItemMoveCallback) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        )
    }

    override fun onMove(
        recycler: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        callback.itemMove(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper that the move was applied, so the receiver has to
        // reorder its data and notify the adapter itself.
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
