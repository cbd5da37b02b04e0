/*
 * Holds two Counters, one for the waiting phase and one for the at-address phase, and exposes
 * starting each and stopping whichever is active.
 */
package sylatro.ua.fasttaxidriver.timer

class TimerManager {

    private var waitTimer: Counter = Counter()
    private var atAddressTimer: Counter = Counter()

    fun startWaitTimer(duration: Long, onTick: ((value: Long) -> Unit)){
        waitTimer.start(duration, onTick)
    }

    private fun stopWaitTimer(){
        if (waitTimer.isActive) waitTimer.cancel()
    }

    fun startAtAddressTimer(duration: Long, onTick: ((value: Long) -> Unit)){
        // Entering the at-address phase cancels the wait timer first, so the two never tick
        // together.
        stopWaitTimer()
        atAddressTimer.start(duration, onTick)
    }

     private fun stopAtAddressTimer(){
         if (atAddressTimer.isActive) atAddressTimer.cancel()
     }

    fun stopTimer(){
        if (waitTimer.isActive) stopWaitTimer()
        if (atAddressTimer.isActive) stopAtAddressTimer()
     }
}
