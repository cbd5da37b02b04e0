/*
 * Holds the app's preferences as one mutable value with a default for every property, storable
 * through Java serialization. Each event kind pairs an Int sound choice with an optional custom
 * sound URI and, in most cases, a vibration flag.
 */
package sylatro.ua.fasttaxidriver.model

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property. Each property's
 * type must be serializable, TaximeterPosition included, or writing throws
 * NotSerializableException.
 */
data class AppSettings(
    var languageCode: Int? = -1,
    var navigationCode: Int? = 0,
    var sectorStyle: Int? = 0,
    var mandatoryOrderSound: Int? = 1,
    var mandatoryOrderCustomSoundUri: String? = null,
    var mandatoryOrderVibration: Boolean? = false,
    var takenOrderSound: Int? = 1,
    var takenOrderCustomSoundUri: String? = null,
    var takenOrderVibration: Boolean? = false,

    var freeOrderSound: Int? = 3,
    var freeOrderCustomSoundUri: String? = null,
    var freeOrderVibration: Boolean? = false,
    var advanceOrderSound: Int? = 1,
    var advanceOrderCustomSoundUri: String? = null,
    var freeOrderTextAtBottom: Boolean? = true,
    var messageSound: Int? = 1,
    var messageCustomSoundUri: String? = null,
    var messageVibration: Boolean? = false,
    var otherEventSound: Int? = 1,
    var otherEventCustomSoundUri: String? = null,
    var otherEventVibration: Boolean? = false,
    var navigationSound: Boolean? = false,
    var theme: Int? = 1,
    var showDrivers: Boolean = false,
    var showZones: Boolean = true,
    var showRadius: Boolean = true,
    var selectedFilter: Int? = 0,
    var isFiltersEnabled: Boolean? = false,
    var taximeterVisibility: Boolean = true,
    var taximeterPosition: TaximeterPosition = TaximeterPosition(100f, 0f),
    var fileLoggerEnabled: Boolean = false,
    var downloadSound: Boolean = true,
    var destinationLat: Double? = null,
    var destinationLon: Double? = null,
    var enabledOverlaying: Boolean? = true,
    var afterCloseTaximeterOpenFreeOrders: Boolean? = true,
) : Serializable {
    companion object {
        /**
         * This becomes a static field of AppSettings, which Java serialization checks on read.
         * Stored data with another value fails with InvalidClassException.
         */
        private const val serialVersionUID: Long = 26
    }
}
