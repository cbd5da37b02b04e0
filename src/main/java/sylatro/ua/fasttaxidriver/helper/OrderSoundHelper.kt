/*
 * Plays an order-arrival sound by posting a PlaySound event on the default EventBus, tagged with
 * the sector id of the order's first address. Free and advance orders share one timestamp, so a
 * sound of either kind blocks both kinds for 1500 ms.
 */
package sylatro.ua.fasttaxidriver.helper

import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.events.notifications.NewAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewFreeOrderEvent
import org.greenrobot.eventbus.EventBus

class OrderSoundHelper {

    /**
     * Epoch millis of the last posted sound, shared by both methods; the starting zero lets the
     * first call through.
     */
    private var lastPlayedTime: Long = 0

    companion object {
        private const val ORDER_PLAY_DELAY = 1500
    }

    fun playNewFreeOrder(order : NewFreeOrderEvent) {

        if (System.currentTimeMillis() - lastPlayedTime < ORDER_PLAY_DELAY) {
            return
        } else {
            lastPlayedTime = System.currentTimeMillis()
        }
        EventBus.getDefault().post(PlaySound("freeOrderSector", order.data.addresses.first().sectorId.toString()))
    }

    fun playNewAdvanceOrder(order : NewAdvanceOrderEvent) {

        if (System.currentTimeMillis() - lastPlayedTime < ORDER_PLAY_DELAY) {
            return
        } else {
            lastPlayedTime = System.currentTimeMillis()
        }
        EventBus.getDefault().post(PlaySound("advanceOrderSector", order.data.addresses.first().sectorId.toString()))
    }

}
