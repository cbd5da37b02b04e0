/*
 * Shows a floating overlay window with taximeter readings (distance, stay time and price) above
 * other apps. Its layout params are built once and start at the saved position. The touch listener
 * drags the window within the display, saves the position on release and treats a press without
 * movement as a click, which opens MainActivity. showTaximeterWindow needs the overlay permission.
 * updateTaximeterWindow does nothing until the window is shown, and closeTaximeterWindow removes
 * the view and clears the reference so later updates are ignored.
 */
package sylatro.ua.fasttaxidriver.ui

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.WindowManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.databinding.ViewTaximeterWindowBinding
import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.helper.TimeUtil
import sylatro.ua.fasttaxidriver.model.TaximeterPosition
import kotlin.math.abs

class TaximeterWindowManager(val context: Context) {

    /**
     * The nullable cast means that, without the service, every window call made through ?. does
     * nothing.
     */
    private val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

    private var taximeterWindow: View? = null

    /**
     * Only read in updateTaximeterWindow after the taximeterWindow check, and assigned in
     * setWindowManager before taximeterWindow is set.
     */
    private lateinit var binding: ViewTaximeterWindowBinding

    private val layoutParams = run {
        val layoutParams: WindowManager.LayoutParams =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGB_565
                )
            } else {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGB_565
                )
            }
        // With TOP|START gravity, x and y are offsets from the top-left corner, which the drag
        // clamping relies on; with no saved position the window starts at (0, 100).
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.x = GlobalData.appSettings?.taximeterPosition?.x?.toInt() ?: 0
        layoutParams.y = GlobalData.appSettings?.taximeterPosition?.y?.toInt() ?: 100
        layoutParams
    }

    private val startTouch = Point()

    private val lastTouch = Point()

    private val displaySize = Point()

    private var shouldClick = false

    // Drags the floating window within the screen bounds; a touch without movement counts as a click
    private val touchListener =
        OnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startTouch.x = event.rawX.toInt()
                    startTouch.y = event.rawY.toInt()
                    lastTouch.x = startTouch.x
                    lastTouch.y = startTouch.y
                    shouldClick = true
                    // The display size is read again on every press, so clamping follows rotation.
                    windowManager?.defaultDisplay?.getSize(displaySize)
                }
                MotionEvent.ACTION_MOVE -> {

                    // Deltas are taken from the previous event, so the window follows the finger
                    // step by step.
                    val dx = event.rawX.toInt() - lastTouch.x
                    val dy = event.rawY.toInt() - lastTouch.y
                    lastTouch.x = event.rawX.toInt()
                    lastTouch.y = event.rawY.toInt()
                    // A 5 px slop means that a move from (100,100) to (104,103) still counts as a
                    // click and leaves the window in place.
                    if (abs(lastTouch.x - startTouch.x) > 5 || abs(lastTouch.y - startTouch.y) > 5) {
                        shouldClick = false
                        var x = layoutParams.x + dx
                        var y = layoutParams.y + dy
                        // The window is clamped to the display: with a width of 1080 and a view
                        // width of 300, an x of 900 becomes 780.
                        if (x < 0) x = 0
                        if(x > displaySize.x - view.width) x = displaySize.x - view.width
                        if (y < 0) y = 0
                        if(y > displaySize.y - view.height) y = displaySize.y - view.height
                        // Only single-finger drags move the window, but lastTouch is updated
                        // either way.
                        if (event.pointerCount == 1) {
                            layoutParams.x = x
                            layoutParams.y = y
                            // The layout is updated only while the view is attached to a window.
                            if (taximeterWindow?.windowToken != null) windowManager?.updateViewLayout(
                                taximeterWindow,
                                layoutParams
                            )
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The position is saved on every release, clicks included, and new instances
                    // start from it.
                    GlobalData.appSettings?.taximeterPosition =
                        TaximeterPosition(layoutParams.x.toFloat(), layoutParams.y.toFloat())
                    if (shouldClick) view.performClick()
                }
            }
            // Consuming every event means clicks reach the click listener only through
            // performClick.
            true
        }

    fun showTaximeterWindow() {
        // Below API 23, or without the overlay permission, nothing is shown.
        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(context)) setWindowManager()
    }

    private fun setWindowManager() {
        // Closing any existing window first keeps repeated calls from stacking overlays.
        closeTaximeterWindow()
        binding = ViewTaximeterWindowBinding.inflate(LayoutInflater.from(context))
        taximeterWindow = binding.root
        if (GlobalData.driverSettings?.showTaxiInTaximeter == true) {
            binding.taxiText.visibility = View.VISIBLE
            binding.taxiText.text = context.getString(R.string.concatTaxi, GlobalData.driverSettings?.taxiName)
        } else {
            binding.taxiText.visibility = View.GONE
        }
        binding.moneyText.typeface = Fonts.digitalNumber
        binding.buttonClose.setOnClickListener { closeTaximeterWindow() }
        taximeterWindow?.setOnTouchListener(touchListener)
        taximeterWindow?.setOnClickListener {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("Action", "OpenTaximeter")
            context.startActivity(intent)
        }
        taximeterWindow?.let { windowManager?.addView(it, layoutParams) }
    }

    fun updateTaximeterWindow(distance: Double, time: Int, money: Double) {
        taximeterWindow ?: return
        // The default locale decides the decimal separator, which is why the price check below
        // accepts both ',' and '.'.
        binding.distanceText.text = String.format("%.2f", distance)
        binding.stayTimeText.text = TimeUtil.getTimeString(time)
        // Enlarge the part of the price before the decimal separator
        val moneyString = SpannableString(TaximeterUtil.getPriceStringDuringTrip(money))
        // For "125,50" the index is 3, so "125" is drawn 1.6 times larger; a price without a
        // separator stays unscaled.
        val comaIndex = moneyString.indexOfFirst { it == ',' || it == '.' }
        if (comaIndex != -1) {
            try {
                moneyString.setSpan(RelativeSizeSpan(1.6f), 0, comaIndex, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.moneyText.text = moneyString
    }

    fun closeTaximeterWindow() {
        taximeterWindow ?: return
        try {
            // Removal happens synchronously; an error, such as the view already being gone, is
            // only printed.
            windowManager?.removeViewImmediate(taximeterWindow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The reference is cleared even if removal failed, so the window counts as closed.
        taximeterWindow = null
    }


}
