package sylatro.ua.fasttaxidriver.helper

import android.os.Build
import java.util.UUID

/**
 * Builds a device id string as a UUID. Its high half is the hash of a digit string made from Build
 * field lengths, and its low half is the hash of the serial, read by reflection.
 */
fun getUniquePseudoId(): String {
    // Keeps only the last digit, so a length of 14 contributes 4.
    fun getBits(it: Int) = it % 10
    val mDevIdShort = "35" + getBits(Build.BOARD.length) + getBits(Build.BRAND.length) +
            getBits(Build.CPU_ABI.length) + getBits(Build.DEVICE.length) +
            getBits(Build.MANUFACTURER.length) + getBits(Build.MODEL.length) +
            getBits(Build.PRODUCT.length)
    // Serial number
    var serial: String
    try {
        serial = android.os.Build::class.java.getField("SERIAL").get(null).toString()
        return UUID(mDevIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
    } catch (e: Exception) {
        // Fixed fallback value when the serial is not accessible
        serial = "serial"
        return UUID(mDevIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }
}
