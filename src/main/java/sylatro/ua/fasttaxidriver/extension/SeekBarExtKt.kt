/*
 * Adapts the three-callback seek bar listener to one lambda that gets every progress change,
 * whether from the user or from code. Touch start and stop are ignored, and any earlier listener
 * is replaced.
 */
package sylatro.ua.fasttaxidriver.extension

import android.widget.SeekBar

fun SeekBar.setOnProgressListener(listener: (progress: Int) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(progressBar: SeekBar?, progress: Int, isFromUser: Boolean) {
            listener(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    })
}
