/*
 * Renders map marker images as bitmaps. They are a plain drawable, a car icon chosen by driver
 * status with the call sign drawn on it, and a text label wrapped in MarkerOptions. Each method
 * draws through a Canvas into a new ARGB_8888 bitmap. The driver marker inflates a layout on
 * KitKat and newer, and draws the icon and text by hand on older versions.
 */
package sylatro.ua.fasttaxidriver.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.ViewDriverMarkerBinding

class MarkerHelper() {

    /**
     * Draws the drawable at its intrinsic size; the !! throws if the id has no drawable, and an
     * intrinsic size of -1 makes createBitmap throw.
     */
    fun getBitmapFromResource(resources: Resources, id: Int): Bitmap {
        val drawable = ResourcesCompat.getDrawable(resources, id, null)
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable!!.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable!!.setBounds(0, 0, canvas.width, canvas.height)
        drawable!!.draw(canvas)
        return bitmap
    }

    fun getDriverMarker(
        context: Context,
        driverCall: String,
        statusId: Int,
        priority: Int
    ): Bitmap {

        //Определение цвета кузова
        val carDrawable: Int = when (statusId) {
            // Status 3 gives green, 4 to 7 blue, 8 to 12 red; any other value, including
            // negatives, falls through to yellow.
            3 -> R.drawable.map_car_green

            4,
            5,
            6,
            7,
            -> R.drawable.map_car_blue

            8,
            9,
            10,
            11,
            12,
            -> R.drawable.map_car_red

            else -> R.drawable.map_car_yellow

        }

        //Цвет номера
        val carColor: Int = when {
            // The branches are checked in order, so -1 and 10 are matched before the general
            // positive rule: 10 is magenta, 5 red, and 0 or -3 black.
            priority == -1 -> Color.rgb(120, 229, 0)
            priority == 10 -> Color.MAGENTA
            priority > 0 -> Color.RED
            else -> Color.BLACK
        }

        //Определение размера шрифта
        val textSize: Float = if (driverCall.length > 3) 16f else 18f

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val markerViewBinding: ViewDriverMarkerBinding =
                ViewDriverMarkerBinding.inflate(LayoutInflater.from(context))

            markerViewBinding.markerImage.setImageResource(carDrawable)
            markerViewBinding.markerText.text = driverCall
            markerViewBinding.markerText.textSize = textSize
            markerViewBinding.markerText.typeface = Typeface.create("Helvetica", Typeface.BOLD)
            markerViewBinding.markerText.setTextColor(carColor)
            val root: RelativeLayout = markerViewBinding.root

            // UNSPECIFIED lets the layout take its natural size; layout() must then run before
            // draw() so the views have bounds to paint into.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            root.layout(0, 0, root.measuredWidth, root.measuredHeight)

            val bitmap = Bitmap.createBitmap(
                root.measuredWidth,
                root.measuredHeight, Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)

            root.draw(canvas)
            bitmap
        } else {
            val drawable: Drawable = ResourcesCompat.getDrawable(context.resources, carDrawable, null)!!

            val tvCar = TextView(context)
            tvCar.text = driverCall
            tvCar.textSize = textSize
            tvCar.setTextColor(carColor)
            tvCar.typeface = Typeface.create("Helvetica", Typeface.BOLD)

            val paint = tvCar.paint
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER

            val bounds = Rect()
            paint.getTextBounds(driverCall, 0, tvCar.length(), bounds)

            // Width is the text width plus 4px on each side, e.g. 30px text gives 38px. The icon
            // is centred, so a car wider than the text is cropped at both edges.
            val bitmap = Bitmap.createBitmap(
                bounds.width() + 2 * 4, drawable.intrinsicHeight + 2 * 4,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            val bm = BitmapFactory.decodeResource(context.resources, carDrawable)
            canvas.drawBitmap(bm, (canvas.width - drawable.intrinsicWidth) / 2f, 0f, paint)
            // Align.CENTER centres the text on x; its baseline sits 4px below the vertical middle.
            canvas.drawText(driverCall, canvas.width / 2f, canvas.height / 2f + 4, paint)
            bitmap
        }
    }

    /**
     * The TextView only supplies a Paint set to markerFont, which is in sp as textSize takes it;
     * the view is never shown.
     */
    fun getMarkerText(
        context: Context,
        markerText: String,
        markerFont: Float,
        center: LatLng
    ): MarkerOptions {

        val tvStreet = TextView(context)
        tvStreet.text = markerText
        tvStreet.textSize = markerFont

        val paint = tvStreet.paint

        val bounds = Rect()
        paint.getTextBounds(markerText, 0, tvStreet.length(), bounds)

        paint.textAlign = Paint.Align.CENTER

        val bitmap = Bitmap.createBitmap(
            bounds.width() + 2 * 4, bounds.height() + 2 * 4,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        paint.color = Color.BLACK
        // x is the midpoint because of Align.CENTER; lifting the baseline by bounds.bottom keeps
        // descenders above the 4px bottom padding.
        canvas.drawText(markerText, (canvas.width / 2).toFloat(), canvas.height - 4 - (bounds.bottom).toFloat(), paint)

        return MarkerOptions()
            .position(center)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .anchor(0.5f, 0.5f)
    }
}
