/*
 * Price holds one tariff as a plain record: a long list of distance, time, night and rush-hour
 * rates, plus optional lists of steps, zone transfers and services. Each constructor property
 * carries a Gson @SerializedName key equal to its own name, so JSON field names and Kotlin names
 * must stay in step. The class replaces the data-class equals and hashCode with hand-written
 * versions that walk the same properties in the same order, so the two stay consistent. toString
 * yields only the name. Java serialization is supported with a pinned serialVersionUID.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is a var, so a Price used as a HashMap key or HashSet element must not be changed
 * while stored there, or its hashCode will no longer match its bucket. Only the four collection
 * properties are nullable; equals and hashCode use null-aware handling for those four alone.
 */
data class Price(
        @SerializedName("id") var id: Int,
        @SerializedName("name") var name: String,
        @SerializedName("deliveryPriceIn") var deliveryPriceIn: Double,
        @SerializedName("deliveryPriceOut") var deliveryPriceOut: Double,
        @SerializedName("pricePerKmIn") var pricePerKmIn: Double,
        @SerializedName("pricePerKmOut") var pricePerKmOut: Double,
        @SerializedName("pricePerKmInOutIn") var pricePerKmInOutIn: Double,
        @SerializedName("minKmIn") var minKmIn: Double,
        @SerializedName("minKmOut") var minKmOut: Double,
        @SerializedName("priceMinIn") var priceMinIn: Double,
        @SerializedName("priceMinOut") var priceMinOut: Double,
        @SerializedName("priceFinishOutAdd") var priceFinishOutAdd: Double,
        @SerializedName("pricePerMinute") var pricePerMinute: Double,
        @SerializedName("perMinuteAfterTime") var perMinuteAfterTime: Int,
        @SerializedName("priceAdvanceOrderAddIn") var priceAdvanceOrderAddIn: Double,
        @SerializedName("priceAdvanceOrderAddOut") var priceAdvanceOrderAddOut: Double,
        @SerializedName("pricePerHour") var pricePerHour: Double,
        @SerializedName("perHourAfterMinutes") var perHourAfterMinutes: Int,
        @SerializedName("travelPrice") var travelPrice: Double,
        @SerializedName("travelPriceAfterTime") var travelPriceAfterTime: Int,
        @SerializedName("travelPriceAfterKilometers") var travelPriceAfterKilometers: Double,
        @SerializedName("taximeterMinSpeed") var taximeterMinSpeed: Int,
        @SerializedName("isNightEnabled") var isNightEnabled: Boolean,
        @SerializedName("priceNightAdd") var priceNightAdd: Double,
        @SerializedName("priceNightMulti") var priceNightMulti: Double,
        @SerializedName("nightFrom") var nightFrom: String,
        @SerializedName("nightTo") var nightTo: String,
        @SerializedName("isRushHourMorningEnabled") var isRushHourMorningEnabled: Boolean,
        @SerializedName("priceRushHourMorningAdd") var priceRushHourMorningAdd: Double,
        @SerializedName("priceRushHourMorningMulti") var priceRushHourMorningMulti: Double,
        @SerializedName("rushHourMorningFrom") var rushHourMorningFrom: String,
        @SerializedName("rushHourMorningTo") var rushHourMorningTo: String,
        @SerializedName("isRushHourMorningMonFri") var isRushHourMorningMonFri: Boolean,
        @SerializedName("isRushHourMorningSatSun") var isRushHourMorningSatSun: Boolean,
        @SerializedName("isRushHourEveningEnabled") var isRushHourEveningEnabled: Boolean,
        @SerializedName("priceRushHourEveningAdd") var priceRushHourEveningAdd: Double,
        @SerializedName("priceRushHourEveningMulti") var priceRushHourEveningMulti: Double,
        @SerializedName("rushHourEveningFrom") var rushHourEveningFrom: String,
        @SerializedName("rushHourEveningTo") var rushHourEveningTo: String,
        @SerializedName("isRushHourEveningMonFri") var isRushHourEveningMonFri: Boolean,
        @SerializedName("isRushHourEveningSatSun") var isRushHourEveningSatSun: Boolean,
        @SerializedName("isRushHourEnabled") var isRushHourEnabled: Boolean,
        @SerializedName("priceRushHourAdd") var priceRushHourAdd: Double,
        @SerializedName("priceRushHourMulti") var priceRushHourMulti: Double,
        @SerializedName("rushHourFrom") var rushHourFrom: String,
        @SerializedName("rushHourTo") var rushHourTo: String,
        @SerializedName("isRushHourMonFri") var isRushHourMonFri: Boolean,
        @SerializedName("isRushHourSatSun") var isRushHourSatSun: Boolean,
        @SerializedName("isRushHourSecondEnabled") var isRushHourSecondEnabled: Boolean,
        @SerializedName("priceRushHourSecondAdd") var priceRushHourSecondAdd: Double,
        @SerializedName("priceRushHourSecondMulti") var priceRushHourSecondMulti: Double,
        @SerializedName("rushHourSecondFrom") var rushHourSecondFrom: String,
        @SerializedName("rushHourSecondTo") var rushHourSecondTo: String,
        @SerializedName("isRushHourSecondMonFri") var isRushHourSecondMonFri: Boolean,
        @SerializedName("isRushHourSecondSatSun") var isRushHourSecondSatSun: Boolean,
        @SerializedName("isRushHourThirdEnabled") var isRushHourThirdEnabled: Boolean,
        @SerializedName("priceRushHourThirdAdd") var priceRushHourThirdAdd: Double,
        @SerializedName("priceRushHourThirdMulti") var priceRushHourThirdMulti: Double,
        @SerializedName("rushHourThirdFrom") var rushHourThirdFrom: String,
        @SerializedName("rushHourThirdTo") var rushHourThirdTo: String,
        @SerializedName("isRushHourThirdMonFri") var isRushHourThirdMonFri: Boolean,
        @SerializedName("isRushHourThirdSatSun") var isRushHourThirdSatSun: Boolean,
        @SerializedName("useOutCityPrices") var useOutCityPrices: Boolean,
        @SerializedName("useFixedPrice") var useFixedPrice: Boolean,
        @SerializedName("autoStayTime") var autoStayTime: Boolean,
        @SerializedName("priceSteps") var priceSteps: java.util.ArrayList<PriceStep>?,
        @SerializedName("priceStepsOutOfCity") var priceStepsOutOfCity: java.util.ArrayList<PriceStep>?,
        @SerializedName("freeWaitTimeForAllTrip") var freeWaitTimeForAllTrip: Boolean,
        @SerializedName("priceZoneTransfers") var priceZoneTransfers: ArrayList<PriceZoneTransfer>?,
        @SerializedName("services") var services: ArrayList<Service>?
) : Serializable {
    // Returns only name, so anything that renders a Price as text shows just the tariff name, and
    // two different tariffs with the same name look identical when printed.
    override fun toString(): String {
        return name
    }

    // Checks each constructor property in declaration order and returns false at the first
    // mismatch, so the cost grows with how many leading fields two prices share. A property added
    // to the constructor is not compared until a line is added here, and a matching line must be
    // added to hashCode too.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The type check also smart-casts other to Price, which lets the following lines read its
        // properties without a cast.
        if (other !is Price) return false

        // Int, Boolean and String properties are compared with !=, which for Kotlin types means
        // structural equality, not reference identity.
        if (id != other.id) return false
        if (name != other.name) return false
        // Double properties go through compareTo rather than !=, so NaN counts as equal to NaN,
        // while 0.0 and -0.0 count as different. For example, deliveryPriceIn = 0.0 against -0.0
        // returns false here even though 0.0 == -0.0 under IEEE rules. This matches
        // Double.hashCode, which is built from the bit pattern, so equal prices always hash alike.
        if (deliveryPriceIn.compareTo(other.deliveryPriceIn) != 0) return false
        if (deliveryPriceOut.compareTo(other.deliveryPriceOut) != 0) return false
        if (pricePerKmIn.compareTo(other.pricePerKmIn) != 0) return false
        if (pricePerKmOut.compareTo(other.pricePerKmOut) != 0) return false
        if (pricePerKmInOutIn.compareTo(other.pricePerKmInOutIn) != 0) return false
        if (minKmIn.compareTo(other.minKmIn) != 0) return false
        if (minKmOut.compareTo(other.minKmOut) != 0) return false
        if (priceMinIn.compareTo(other.priceMinIn) != 0) return false
        if (priceMinOut.compareTo(other.priceMinOut) != 0) return false
        if (priceFinishOutAdd.compareTo(other.priceFinishOutAdd) != 0) return false
        if (pricePerMinute.compareTo(other.pricePerMinute) != 0) return false
        // The threshold fields perMinuteAfterTime, perHourAfterMinutes, travelPriceAfterTime and
        // taximeterMinSpeed are Ints and compare exactly, unlike the Double rate fields around
        // them.
        if (perMinuteAfterTime != other.perMinuteAfterTime) return false
        if (priceAdvanceOrderAddIn.compareTo(other.priceAdvanceOrderAddIn) != 0) return false
        if (priceAdvanceOrderAddOut.compareTo(other.priceAdvanceOrderAddOut) != 0) return false
        if (pricePerHour.compareTo(other.pricePerHour) != 0) return false
        if (perHourAfterMinutes != other.perHourAfterMinutes) return false
        if (travelPrice.compareTo(other.travelPrice) != 0) return false
        if (travelPriceAfterTime != other.travelPriceAfterTime) return false
        if (travelPriceAfterKilometers.compareTo(other.travelPriceAfterKilometers) != 0) return false
        if (taximeterMinSpeed != other.taximeterMinSpeed) return false
        if (isNightEnabled != other.isNightEnabled) return false
        if (priceNightAdd.compareTo(other.priceNightAdd) != 0) return false
        if (priceNightMulti.compareTo(other.priceNightMulti) != 0) return false
        // The time-window bounds are compared as raw strings, so two values that describe the same
        // clock time but are written differently count as unequal.
        if (nightFrom != other.nightFrom) return false
        if (nightTo != other.nightTo) return false
        if (isRushHourMorningEnabled != other.isRushHourMorningEnabled) return false
        if (priceRushHourMorningAdd.compareTo(other.priceRushHourMorningAdd) != 0) return false
        if (priceRushHourMorningMulti.compareTo(other.priceRushHourMorningMulti) != 0) return false
        if (rushHourMorningFrom != other.rushHourMorningFrom) return false
        if (rushHourMorningTo != other.rushHourMorningTo) return false
        if (isRushHourMorningMonFri != other.isRushHourMorningMonFri) return false
        if (isRushHourMorningSatSun != other.isRushHourMorningSatSun) return false
        if (isRushHourEveningEnabled != other.isRushHourEveningEnabled) return false
        if (priceRushHourEveningAdd.compareTo(other.priceRushHourEveningAdd) != 0) return false
        if (priceRushHourEveningMulti.compareTo(other.priceRushHourEveningMulti) != 0) return false
        if (rushHourEveningFrom != other.rushHourEveningFrom) return false
        if (rushHourEveningTo != other.rushHourEveningTo) return false
        if (isRushHourEveningMonFri != other.isRushHourEveningMonFri) return false
        if (isRushHourEveningSatSun != other.isRushHourEveningSatSun) return false
        if (isRushHourEnabled != other.isRushHourEnabled) return false
        if (priceRushHourAdd.compareTo(other.priceRushHourAdd) != 0) return false
        if (priceRushHourMulti.compareTo(other.priceRushHourMulti) != 0) return false
        if (rushHourFrom != other.rushHourFrom) return false
        if (rushHourTo != other.rushHourTo) return false
        if (isRushHourMonFri != other.isRushHourMonFri) return false
        if (isRushHourSatSun != other.isRushHourSatSun) return false
        if (isRushHourSecondEnabled != other.isRushHourSecondEnabled) return false
        if (priceRushHourSecondAdd.compareTo(other.priceRushHourSecondAdd) != 0) return false
        if (priceRushHourSecondMulti.compareTo(other.priceRushHourSecondMulti) != 0) return false
        if (rushHourSecondFrom != other.rushHourSecondFrom) return false
        if (rushHourSecondTo != other.rushHourSecondTo) return false
        if (isRushHourSecondMonFri != other.isRushHourSecondMonFri) return false
        if (isRushHourSecondSatSun != other.isRushHourSecondSatSun) return false
        if (isRushHourThirdEnabled != other.isRushHourThirdEnabled) return false
        if (priceRushHourThirdAdd.compareTo(other.priceRushHourThirdAdd) != 0) return false
        if (priceRushHourThirdMulti.compareTo(other.priceRushHourThirdMulti) != 0) return false
        if (rushHourThirdFrom != other.rushHourThirdFrom) return false
        if (rushHourThirdTo != other.rushHourThirdTo) return false
        if (isRushHourThirdMonFri != other.isRushHourThirdMonFri) return false
        if (isRushHourThirdSatSun != other.isRushHourThirdSatSun) return false
        if (useOutCityPrices != other.useOutCityPrices) return false
        if (useFixedPrice != other.useFixedPrice) return false
        if (autoStayTime != other.autoStayTime) return false
        // For the nullable lists, != means null equals only null; otherwise ArrayList.equals needs
        // the same size and pairwise-equal elements in the same order, using each element type's
        // own equals. A null list and an empty list are therefore not equal.
        if (priceSteps != other.priceSteps) return false
        if (priceStepsOutOfCity != other.priceStepsOutOfCity) return false
        if (freeWaitTimeForAllTrip != other.freeWaitTimeForAllTrip) return false
        if (priceZoneTransfers != other.priceZoneTransfers) return false
        if (services != other.services) return false

        return true
    }

    // Uses the usual 31-multiplier fold over the same properties, in the same order as equals. Int
    // overflow wraps silently, so the result can be negative, which is harmless for hashing.
    override fun hashCode(): Int {
        // Seeding with id means that for the first two steps id = 5 and a name hash of h give 31 *
        // 5 + h = 155 + h before the Double fields are mixed in.
        var result = id
        result = 31 * result + name.hashCode()
        // Double.hashCode comes from the value's bits, which agrees with the compareTo checks in
        // equals: NaN always hashes the same, while 0.0 and -0.0 hash differently.
        result = 31 * result + deliveryPriceIn.hashCode()
        result = 31 * result + deliveryPriceOut.hashCode()
        result = 31 * result + pricePerKmIn.hashCode()
        result = 31 * result + pricePerKmOut.hashCode()
        result = 31 * result + pricePerKmInOutIn.hashCode()
        result = 31 * result + minKmIn.hashCode()
        result = 31 * result + minKmOut.hashCode()
        result = 31 * result + priceMinIn.hashCode()
        result = 31 * result + priceMinOut.hashCode()
        result = 31 * result + priceFinishOutAdd.hashCode()
        result = 31 * result + pricePerMinute.hashCode()
        // Int fields are added directly, with no hashCode call.
        result = 31 * result + perMinuteAfterTime
        result = 31 * result + priceAdvanceOrderAddIn.hashCode()
        result = 31 * result + priceAdvanceOrderAddOut.hashCode()
        result = 31 * result + pricePerHour.hashCode()
        result = 31 * result + perHourAfterMinutes
        result = 31 * result + travelPrice.hashCode()
        result = 31 * result + travelPriceAfterTime
        result = 31 * result + travelPriceAfterKilometers.hashCode()
        result = 31 * result + taximeterMinSpeed
        // Each Boolean adds 1 for true and 0 for false. That is enough for consistency with
        // equals, because equal prices always hold the same flags.
        result = 31 * result + (if (isNightEnabled) 1 else 0)
        result = 31 * result + priceNightAdd.hashCode()
        result = 31 * result + priceNightMulti.hashCode()
        // String bounds are hashed by content, in line with the structural string comparison in
        // equals.
        result = 31 * result + nightFrom.hashCode()
        result = 31 * result + nightTo.hashCode()
        result = 31 * result + (if (isRushHourMorningEnabled) 1 else 0)
        result = 31 * result + priceRushHourMorningAdd.hashCode()
        result = 31 * result + priceRushHourMorningMulti.hashCode()
        result = 31 * result + rushHourMorningFrom.hashCode()
        result = 31 * result + rushHourMorningTo.hashCode()
        result = 31 * result + (if (isRushHourMorningMonFri) 1 else 0)
        result = 31 * result + (if (isRushHourMorningSatSun) 1 else 0)
        result = 31 * result + (if (isRushHourEveningEnabled) 1 else 0)
        result = 31 * result + priceRushHourEveningAdd.hashCode()
        result = 31 * result + priceRushHourEveningMulti.hashCode()
        result = 31 * result + rushHourEveningFrom.hashCode()
        result = 31 * result + rushHourEveningTo.hashCode()
        result = 31 * result + (if (isRushHourEveningMonFri) 1 else 0)
        result = 31 * result + (if (isRushHourEveningSatSun) 1 else 0)
        result = 31 * result + (if (isRushHourEnabled) 1 else 0)
        result = 31 * result + priceRushHourAdd.hashCode()
        result = 31 * result + priceRushHourMulti.hashCode()
        result = 31 * result + rushHourFrom.hashCode()
        result = 31 * result + rushHourTo.hashCode()
        result = 31 * result + (if (isRushHourMonFri) 1 else 0)
        result = 31 * result + (if (isRushHourSatSun) 1 else 0)
        result = 31 * result + (if (isRushHourSecondEnabled) 1 else 0)
        result = 31 * result + priceRushHourSecondAdd.hashCode()
        result = 31 * result + priceRushHourSecondMulti.hashCode()
        result = 31 * result + rushHourSecondFrom.hashCode()
        result = 31 * result + rushHourSecondTo.hashCode()
        result = 31 * result + (if (isRushHourSecondMonFri) 1 else 0)
        result = 31 * result + (if (isRushHourSecondSatSun) 1 else 0)
        result = 31 * result + (if (isRushHourThirdEnabled) 1 else 0)
        result = 31 * result + priceRushHourThirdAdd.hashCode()
        result = 31 * result + priceRushHourThirdMulti.hashCode()
        result = 31 * result + rushHourThirdFrom.hashCode()
        result = 31 * result + rushHourThirdTo.hashCode()
        result = 31 * result + (if (isRushHourThirdMonFri) 1 else 0)
        result = 31 * result + (if (isRushHourThirdSatSun) 1 else 0)
        result = 31 * result + (if (useOutCityPrices) 1 else 0)
        result = 31 * result + (if (useFixedPrice) 1 else 0)
        result = 31 * result + (if (autoStayTime) 1 else 0)
        // A null list adds 0, while a non-null list adds List.hashCode, which is 1 for an empty
        // list and otherwise depends on each element's hashCode in order. This keeps null and
        // empty apart in the hash, as in equals.
        result = 31 * result + (priceSteps?.hashCode() ?: 0)
        result = 31 * result + (priceStepsOutOfCity?.hashCode() ?: 0)
        result = 31 * result + (if (freeWaitTimeForAllTrip) 1 else 0)
        result = 31 * result + (priceZoneTransfers?.hashCode() ?: 0)
        // services is the last property mixed in; appending a new property after it changes every
        // existing hash value, though not equality.
        result = 31 * result + (services?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Java serialization compares this value when reading a Price back, and a stream written
         * with a different serialVersionUID fails with InvalidClassException. Keeping it fixed
         * lets older streams load as long as the field changes stay compatible; changing it makes
         * every earlier serialized Price unreadable.
         */
        private const val serialVersionUID = 11L
    }
}
