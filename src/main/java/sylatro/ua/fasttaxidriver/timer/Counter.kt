/*
 * Counts down from a duration given in seconds by posting self-repeating messages to a Handler on
 * the main looper every mCountdownInterval ms. start resets the state, fixes an absolute stop time
 * and posts the first message. Each handled message reports the remaining whole seconds to onTick,
 * calls onFinish once when time runs out, and schedules the next message. Rescheduling continues
 * after onFinish, so onTick keeps receiving values at or below zero until cancel removes the
 * queued message.
 */
package sylatro.ua.fasttaxidriver.timer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

private const val MSG = 1

class Counter(private val mCountdownInterval: Long = 1000) {

    private var mMillisInFuture = 0L
    private var mStopTimeInFuture = 0L

    private var mCancelled = false

    private var isFinished = false

    var timerValue: Long = 0
    private var onTick: ((value: Long) -> Unit) = {}
    private var onFinish: (() -> Unit) = {}
    var isActive = false

    @Synchronized
    fun start(duration: Long, onTick: ((value: Long) -> Unit), onFinish: ((() -> Unit)) = {}): Counter {
        isActive = true
        // duration is in seconds, so 90 becomes 90000 ms.
        mMillisInFuture = duration * 1000
        this.onTick = onTick
        this.onFinish = onFinish
        mCancelled = false
        isFinished = false
        // An absolute deadline on the boot clock keeps the remaining time correct even when ticks
        // arrive late.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture
        // Dropping queued messages before posting keeps a restart from running two tick chains at
        // once.
        mHandler.removeMessages(MSG)
        mHandler.sendMessage(mHandler.obtainMessage(MSG))
        return this
    }

    @Synchronized
    fun cancel() {
        mCancelled = true
        isActive = false
        mHandler.removeMessages(MSG)
    }

    // Ticks on the main looper every mCountdownInterval until cancelled
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            synchronized(this) {
                if (mCancelled) return
                val millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime()
                // isFinished limits onFinish to one call per start.
                if (millisLeft <= 0 && !isFinished) {
                    onFinish()
                    isFinished = true
                }
                // Integer division truncates toward zero: 2500 ms gives 2, and -500 ms gives 0.
                timerValue = millisLeft / 1000
                onTick(timerValue)
                val delay = mCountdownInterval
                sendMessageDelayed(obtainMessage(MSG), delay)
            }
        }
    }
}
