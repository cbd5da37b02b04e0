/*
 * Parses and compares the app's time strings, using TrueTime's clock once it is initialized and
 * the device clock otherwise. Trip times use "dd-MM-yyyy HH:mm:ss". The between checks take
 * "HH:mm:ss" with an optional zone offset, or "dd-MM-yyyy HH:mm", and they reject anything that
 * fails their regex. They shift start, current and end by a day so that ranges crossing midnight
 * still match.
 */
package sylatro.ua.fasttaxidriver.helper

import com.instacart.library.truetime.TrueTimeRx
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtil {

    val locale: Locale = Locale.ENGLISH

    /**
     * Returns the seconds from now until the given time, which are negative once it has passed. An
     * unparsable string falls back to now, giving about zero.
     */
    fun getTimeDiffFromDt(timeString: String): Int {
        val tripDateTime: Date = try {
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale).parse(timeString)
        } catch (e: ParseException) {
            if (TrueTimeRx.isInitialized()) {
                TrueTimeRx.now()
            } else {
                Date()
            }
        }


        val currentDateTime: Date = if (TrueTimeRx.isInitialized()) {
            TrueTimeRx.now()
        } else {
            Date()
        }
        return ((tripDateTime.time - currentDateTime.time) / 1000.0f).toInt()
    }


    /**
     * Returns the epoch seconds of the given time, truncated to Int; an unparsable string gives
     * the current time.
     */
    fun getTimeFromDt(timeString: String): Int {
        val tripDateTime: Date = try {
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale).parse(timeString)
        } catch (e: ParseException) {
            if (TrueTimeRx.isInitialized()) {
                TrueTimeRx.now()
            } else {
                Date()
            }
        }


        if (TrueTimeRx.isInitialized()) {
            TrueTimeRx.now()
        } else {
            Date()
        }
        return (tripDateTime.time / 1000).toInt()
    }

    //00:00:00
    fun getTimeString(seconds: Int): String {
        // Sign and absolute value are formatted separately: -45 gives "-00:00:45" and 3725 gives
        // "1:02:05". Hours are not zero-padded and can run past two digits.
        return (if (seconds < 0) "-" else "") +
                when {
                    abs(seconds) < 60 -> "00:00:${String.format("%02d", abs(seconds))}"
                    abs(seconds) in 60..3599 -> {
                        val min = String.format("%02d", (abs(seconds) / 60))
                        val sec = String.format("%02d", (abs(seconds) % 60))
                        "00:$min:$sec"
                    }
                    else -> {
                        val hour = abs(seconds) / 3600
                        val min = String.format("%02d", (abs(seconds) % 3600 / 60))
                        val sec = String.format("%02d", (abs(seconds) % 3600 % 60))
                        "$hour:$min:$sec"
                    }
                }
    }

    fun getCurrentDateTimeString(): String {
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
        return simpleDateFormat.format(calendar.time)
    }

    fun getCurrentTimeString(): String? {
        val calendar = Calendar.getInstance()
        var simpleDateFormat: SimpleDateFormat
        // The X pattern letter gives an ISO offset. If SimpleDateFormat rejects it with
        // IllegalArgumentException, the Z form is used instead.
        try {
            simpleDateFormat = SimpleDateFormat("HH:mm:ssX", locale)
        } catch (e: IllegalArgumentException) {
            simpleDateFormat = SimpleDateFormat("HH:mm:ssZ", locale)
        } catch (e: ParseException){
            simpleDateFormat = SimpleDateFormat("HH:mm:ssZ", locale)
        } catch (e: Exception){
            e.printStackTrace()
            return null
        }
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Returns the Calendar.DAY_OF_WEEK value, from 1 for Sunday to 7 for Saturday.
     */
    fun getCurrentDayOfWeek() : Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun isTimeBetweenTwoTime(argStartTime: String, argEndTime: String,
                             argCurrentTime: String): Boolean {
        // Accepts HH:mm:ss with an optional sign and offset digits; any argument that does not
        // match returns false before parsing.
        val reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])(([+\\-])[0-1][0-9]{1,3})?\$"
        if (argStartTime.matches(Regex(reg)).not()) return false
        if (argEndTime.matches(Regex(reg)).not()) return false
        if (argCurrentTime.matches(Regex(reg)).not()) return false
        var simpleDateFormat: SimpleDateFormat
        try {
            simpleDateFormat = SimpleDateFormat("HH:mm:ssX", locale)
        } catch (e: IllegalArgumentException) {
            simpleDateFormat = SimpleDateFormat("HH:mm:ssZ", locale)
        } catch (e: ParseException){
            simpleDateFormat = SimpleDateFormat("HH:mm:ssZ", locale)
        } catch (e: Exception){
            e.printStackTrace()
            return false
        }
        var startTime: Date? = null
        var endTime: Date? = null
        var currentTime: Date? = null
        val plainFormat = SimpleDateFormat("HH:mm:ss", locale)
        // Strings without an offset fail the zone pattern and are parsed again with the plain one.
        // All three dates land on the same day, so the shifts below are what put them in order.
        startTime = try { simpleDateFormat.parse(argStartTime) } catch (e: ParseException) { plainFormat.parse(argStartTime) }
        endTime = try { simpleDateFormat.parse(argEndTime) } catch (e: ParseException) { plainFormat.parse(argEndTime) }
        currentTime = try { simpleDateFormat.parse(argCurrentTime) } catch (e: ParseException) { plainFormat.parse(argCurrentTime) }
        val calendarStart: Calendar = Calendar.getInstance()
        calendarStart.time = startTime ?: return false
        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = endTime ?: return false
        val calendarCurrentTime = Calendar.getInstance()
        calendarCurrentTime.time = currentTime ?: return false
        // Trace for 09:00:00 to 17:00:00 at 12:00:00: current and start both move to the next day,
        // and current is not before start. End then moves a day, and 12:00 next day is before
        // 17:00 next day, so the result is true.
        if (currentTime!!.compareTo(endTime) < 0) {
            calendarCurrentTime.add(Calendar.DATE, 1)
            currentTime = calendarCurrentTime.time
        }
        if (startTime!!.compareTo(endTime) < 0) {
            calendarStart.add(Calendar.DATE, 1)
            startTime = calendarStart.time
        }

        //check interval
        return if (currentTime.before(startTime)) {
            false
        } else {
            if (currentTime.after(endTime)) {
                calendarEnd.add(Calendar.DATE, 1)
                endTime = calendarEnd.time
            }
            currentTime.before(endTime)
        }
    }

    fun isDateBetweenTwoDates(argStartTime: String, argEndTime: String,
                             argCurrentTime: String): Boolean {
        // Requires dd-MM-yyyy HH: followed by optional minutes. A string without the minutes
        // passes here but fails parsing, which leaves its date null and returns false below.
        val reg = "^([0-3][0-9])-([0-1][0-9])-([0-9])([0-9])([0-9])([0-9]) ([0-1][0-9]|2[0-3]):([0-5][0-9])?$"
        if (argStartTime.matches(Regex(reg)).not()) return false
        if (argEndTime.matches(Regex(reg)).not()) return false
        if (argCurrentTime.matches(Regex(reg)).not()) return false
        var startTimeDate : Date? = null
        var endTimeDate : Date? = null
        var currentTimeDate : Date? = null
        // A parse failure also skips the parses after it, so every date after the failing one
        // stays null.
        try {
            startTimeDate = SimpleDateFormat("dd-MM-yyyy HH:mm", locale).parse(argStartTime)
            endTimeDate = SimpleDateFormat("dd-MM-yyyy HH:mm", locale).parse(argEndTime)
            currentTimeDate = SimpleDateFormat("dd-MM-yyyy HH:mm", locale).parse(argCurrentTime)
        } catch (e : ParseException) {
            e.printStackTrace()
        }


        val calendarStart: Calendar = Calendar.getInstance()
        calendarStart.time = startTimeDate ?: return false
        val calendarEnd = Calendar.getInstance()
        calendarEnd.time = endTimeDate ?: return false
        val calendarCurrentTime = Calendar.getInstance()
        calendarCurrentTime.time = currentTimeDate ?: return false
        // Uses the same one-day shifts and interval check as isTimeBetweenTwoTime, now on full
        // dates.
        if (currentTimeDate!!.compareTo(endTimeDate) < 0) {
            calendarCurrentTime.add(Calendar.DATE, 1)
            currentTimeDate = calendarCurrentTime.time
        }
        if (startTimeDate!!.compareTo(endTimeDate) < 0) {
            calendarStart.add(Calendar.DATE, 1)
            startTimeDate = calendarStart.time
        }

        //check interval
        return if (currentTimeDate.before(startTimeDate)) {
            false
        } else {
            if (currentTimeDate.after(endTimeDate)) {
                calendarEnd.add(Calendar.DATE, 1)
                endTimeDate = calendarEnd.time
            }
            currentTimeDate.before(endTimeDate)
        }
    }

}
