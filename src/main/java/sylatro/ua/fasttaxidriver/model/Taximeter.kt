package sylatro.ua.fasttaxidriver.model

import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

/**
 * The running trip meter: the tariff copied from the order (or the free-ride Price), the totals
 * TaximeterService counts (km, seconds) and the price they give. Stored as Gson JSON by
 * StorageUtil, so every property has a default (Gson then runs the no-arg constructor).
 */
data class Taximeter(
    var order: Order? = null,
    var isStarted: Boolean = false,
    var name: String? = null,
    var priceId: Int? = null,
    var services: ArrayList<Service>? = null,
    var autoStayTime: Boolean? = null,
    // Totals: km and seconds
    var totalPrice: Double? = 0.0,
    var totalKmIn: Double? = 0.0,
    var totalKmOut: Double? = 0.0,
    var totalKmOutTemp: Double? = 0.0,
    var totalKmInOutIn: Double? = 0.0,
    var totalStayTime: Int = 0,
    var travelTotalTime: Long? = 0L,
    // Stay seconds charged (beyond the free ones) and seconds of the current stop
    var paidStayTime: Int = 0,
    var stopStaySeconds: Int = 0,
    // After a server recalculation totalPrice holds the recalculated amount
    var isRecalculated: Boolean = false,
    // Tariff
    var priceMinIn: Double? = 0.0,
    var minKmIn: Double? = 0.0,
    var pricePerKmIn: Double? = 0.0,
    var priceMinOut: Double? = 0.0,
    var minKmOut: Double? = 0.0,
    var pricePerKmOut: Double? = 0.0,
    var pricePerKmInOutIn: Double? = null,
    var priceSteps: ArrayList<PriceStep>? = null,
    var priceStepsOutOfCity: ArrayList<PriceStep>? = null,
    var pricePerMinute: Double? = 0.0,
    var travelPrice: Double? = 0.0,
    var travelPriceAfterSeconds: Int? = 0,
    var staySpeed: Int? = 0,
    var stayAfterSeconds: Int? = 0,
    var freeWaitTimeForAllTrip: Boolean? = false,
    var useOutCityPrices: Boolean? = true,
    var priceDeliveryIn: Double? = 0.0,
    var priceDeliveryOut: Double? = 0.0,
    var priceFinishOutAdd: Double? = 0.0,
    var pricePerHour: Double? = 0.0,
    var perHourAfterMinutes: Int? = 0,
    var travelPriceAfterKilometers: Double? = 0.0,
    var priceZoneTransfers: ArrayList<PriceZoneTransfer>? = null,
    // The zone the trip started in
    var startPriceZoneId: Int? = null,
    // Surcharges and multipliers
    var isNight: Boolean? = false,
    var priceNightAdd: Double? = 0.0,
    var priceNightMulti: Double? = 1.0,
    var isRushHourMorning: Boolean? = false,
    var priceRushHourMorningAdd: Double? = 0.0,
    var priceRushHourMorningMulti: Double? = 1.0,
    var isRushHourEvening: Boolean? = false,
    var priceRushHourEveningAdd: Double? = 0.0,
    var priceRushHourEveningMulti: Double? = 1.0,
    var isRushHour: Boolean? = false,
    var priceRushHourAdd: Double? = 0.0,
    var priceRushHourMulti: Double? = 1.0,
    var isRushHourSecond: Boolean? = false,
    var priceRushHourSecondAdd: Double? = 0.0,
    var priceRushHourSecondMulti: Double? = 1.0,
    var isRushHourThird: Boolean? = false,
    var priceRushHourThirdAdd: Double? = 0.0,
    var priceRushHourThirdMulti: Double? = 1.0,
    var priceWeatherAdd: Double? = 0.0,
    var priceWeatherMulti: Double? = 1.0,
    var holidayPriceAdd: Double? = 0.0,
    var holidayPriceMulti: Double? = 1.0,
    var coefficient: Double? = 1.0,
    var isAdvanceOrder: Boolean? = false,
    var isStartedOutCity: Boolean? = false,
    var priceAdvanceOrderAddIn: Double? = 0.0,
    var priceAdvanceOrderAddOut: Double? = 0.0,
    var objectsPriceAdd: Double? = 0.0,
    var clientPriceAdd: Double? = 0.0,
    var nonCashPriceAdd: Double? = 0.0,
    var nonCashPriceMulti: Double? = 1.0,
    var discountFixed: Double? = null,
    var discountPercent: Double? = null,
    // Price zones (LocationHelper keeps the last three); -1 means no zone yet
    var priceZones: ArrayList<PriceZone>? = null,
    var oldPriceZoneId: Int? = -1,
    var lastEnteredPriceZoneId: Int? = -1,
    var priceZonesPriceAdd: Double? = 0.0
) : Serializable {

    /** Seconds of travel (neither staying nor paused). */
    val travelTime: Int get() = (travelTotalTime ?: 0L).toInt()

    /** The transfer from the start zone to the zone of the last check (oldPriceZoneId), if the tariff has one. */
    val priceZoneTransfer: PriceZoneTransfer?
        get() = priceZoneTransfers?.firstOrNull { it.priceZoneFrom == startPriceZoneId && it.priceZoneTo == oldPriceZoneId }

    /**
     * The price if the trip ended now where the car is ([isInCity], from LocationHelper), in the
     * order TripDetailsFragment shows the tariff:
     * ((base + km + stay + travel + A) * M + P) * N, less discountPercent, then discountFixed.
     * base is the minimum fare and delivery price of where the trip started (in or out of the city)
     * and includes its minimum km, or the price of a zone transfer with its included km and time;
     * further km cost the per-km rate of their bucket (price steps first), stay and travel a
     * per-minute rate after their free seconds (travel only beyond travelPriceAfterKilometers),
     * the whole trip the hourly rate after perHourAfterMinutes. A: checked services, objects,
     * weather, night, rush hours, holiday, price zones, finishing outside the city; M: the
     * matching multipliers and the coefficient;
     * P: advance order, client and non-cash additions; N: the non-cash multiplier.
     * A fixed-price order costs its calculated price.
     */
    fun calculatePrice(isInCity: Boolean?): Double {
        if (order?.useFixedPrice == true) order?.calculatedPrice?.let { return it }
        val out = isStartedOutCity == true
        val kmIn = totalKmIn ?: 0.0
        val kmOut = (totalKmOut ?: 0.0) + (totalKmOutTemp ?: 0.0)
        val kmInOutIn = totalKmInOutIn ?: 0.0
        // The included km come first from the bucket the trip started in, then from the others
        val transfer = priceZoneTransfer
        val free = transfer?.distanceIncluded ?: (if (out) minKmOut else minKmIn) ?: 0.0
        val freeIn = min(kmIn, if (out) max(0.0, free - kmOut) else free)
        val freeOut = min(kmOut, free - freeIn)
        val freeInOutIn = min(kmInOutIn, free - freeIn - freeOut)
        val base = transfer?.price ?: (((if (out) priceMinOut else priceMinIn) ?: 0.0) +
                ((if (out) priceDeliveryOut else priceDeliveryIn) ?: 0.0))
        val travelCharged = kmIn + kmOut + kmInOutIn >= (travelPriceAfterKilometers ?: 0.0)
        val minutes = (travelTime + totalStayTime) / 60.0
        val units = base +
                kmPrice(freeIn, kmIn, pricePerKmIn, priceSteps) +
                kmPrice(freeOut, kmOut, pricePerKmOut, priceStepsOutOfCity) +
                (kmInOutIn - freeInOutIn) * (pricePerKmInOutIn ?: pricePerKmOut ?: 0.0) +
                paidStayTime / 60.0 * (pricePerMinute ?: 0.0) +
                (if (travelCharged) max(0, travelTime - (transfer?.timeIncluded ?: travelPriceAfterSeconds ?: 0)) / 60.0 * (travelPrice ?: 0.0) else 0.0) +
                max(0.0, minutes - (perHourAfterMinutes ?: 0)) / 60.0 * (pricePerHour ?: 0.0)
        val checked = services.orEmpty().filter { it.isChecked == true }
        val add = checked.sumOf { it.priceAdd ?: 0.0 } + (objectsPriceAdd ?: 0.0) + (priceWeatherAdd ?: 0.0) +
                (holidayPriceAdd ?: 0.0) + (priceZonesPriceAdd ?: 0.0) + on(isNight, priceNightAdd, 0.0) +
                on(useOutCityPrices != false && isInCity == false, priceFinishOutAdd, 0.0) +
                on(isRushHourMorning, priceRushHourMorningAdd, 0.0) + on(isRushHourEvening, priceRushHourEveningAdd, 0.0) +
                on(isRushHour, priceRushHourAdd, 0.0) + on(isRushHourSecond, priceRushHourSecondAdd, 0.0) +
                on(isRushHourThird, priceRushHourThirdAdd, 0.0)
        val multi = checked.fold(1.0) { m, s -> m * (s.priceMulti ?: 1.0) } * (priceWeatherMulti ?: 1.0) *
                (holidayPriceMulti ?: 1.0) * (coefficient ?: 1.0) * on(isNight, priceNightMulti, 1.0) *
                on(isRushHourMorning, priceRushHourMorningMulti, 1.0) * on(isRushHourEvening, priceRushHourEveningMulti, 1.0) *
                on(isRushHour, priceRushHourMulti, 1.0) * on(isRushHourSecond, priceRushHourSecondMulti, 1.0) *
                on(isRushHourThird, priceRushHourThirdMulti, 1.0)
        val post = (if (isAdvanceOrder == true) (if (out) priceAdvanceOrderAddOut else priceAdvanceOrderAddIn) ?: 0.0 else 0.0) +
                (clientPriceAdd ?: 0.0) + (nonCashPriceAdd ?: 0.0)
        val price = ((units + add) * multi + post) * (nonCashPriceMulti ?: 1.0) * (1 - (discountPercent ?: 0.0) / 100)
        return max(0.0, price - (discountFixed ?: 0.0))
    }

    private fun on(flag: Boolean?, value: Double?, neutral: Double) = if (flag == true) value ?: neutral else neutral

    // Price of the km from..to of one bucket: each step charges its own km range, the rest costs rate
    private fun kmPrice(from: Double, to: Double, rate: Double?, steps: List<PriceStep>?): Double {
        var rest = to - from
        var sum = 0.0
        steps?.forEach {
            val km = min(to, it.kmTo) - max(from, it.kmFrom)
            if (km > 0) {
                rest -= km
                sum += km * it.pricePerKm
            }
        }
        return sum + rest * (rate ?: 0.0)
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
