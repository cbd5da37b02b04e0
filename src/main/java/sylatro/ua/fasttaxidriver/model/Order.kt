/*
 * Order holds one taxi order as the JSON maps it, field by field, with client data, route
 * addresses, and many optional price parameters, surcharges and coefficients. Gson fills the
 * properties through the @SerializedName keys, and each key matches its property name. The class
 * is java.io.Serializable, so a whole Order can also be passed through Java serialization; the
 * version constant guards that path. The toAddressList extension reads only the addresses list and
 * turns each stop into an Address with coordinates and one formatted text line.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import java.io.Serializable

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property, and
 * the ArrayList fields compare by their contents. copy() is shallow, so a copy shares the same
 * lists, and adding to one copy's addresses also changes the other. Nullable types mark keys that
 * may be absent. Non-null ones such as addresses are read with no null check, for example by
 * toAddressList, so the JSON has to carry them. For Java serialization to succeed, every element
 * type held in the lists (OrderAddress, PriceStep, PriceZoneTransfer, PriceZone, Service) must
 * itself be Serializable. Otherwise writing the Order throws NotSerializableException.
 */
data class Order(
    @SerializedName("serviceMessageId") var serviceMessageId: Int?,
    @SerializedName("id") var id: Int,
    @SerializedName("statusId") var statusId: Int?,
    @SerializedName("orderDt") var orderDt: String?,
    @SerializedName("orderTime") var orderTime: String?,
    @SerializedName("waitFromAtAddress") var waitFromAtAddress: Boolean?,
    @SerializedName("waitTime") var waitTime: Int?,
    @SerializedName("isBonusOrder") var isBonusOrder: Boolean,
    @SerializedName("isAdvanceOrder") var isAdvanceOrder: Boolean,
    @SerializedName("paymentTypeId") var paymentTypeId: Int,
    @SerializedName("taxiName") var taxiName: String?,
    @SerializedName("priceId") var priceId: Int?,
    @SerializedName("carTypeName") var carTypeName: String,
    @SerializedName("carTypeNameShort") var carTypeNameShort: String,
    @SerializedName("standardTypeId") var standardTypeId: Int,
    @SerializedName("clientNum") var clientNum: String?,
    @SerializedName("clientName") var clientName: String?,
    @SerializedName("clientRank") var clientRank: Double?,
    @SerializedName("clientAdditionalPrice") var clientAdditionalPrice: Double?,
    @SerializedName("phone") var phone: String?,
    @SerializedName("addresses") var addresses: ArrayList<OrderAddress>,
    @SerializedName("entrance") var entrance: String?,
    @SerializedName("apartment") var apartment: String?,
    @SerializedName("comments") var comments: String?,
    @SerializedName("commentToDriver") var commentToDriver: String?,
    @SerializedName("calculatedPrice") var calculatedPrice: Double?,
    @SerializedName("calculatedDistance") var calculatedDistance: Double?,
    @SerializedName("calculatedTravelTime") var calculatedTravelTime: Int?,
    @SerializedName("useFixedPrice") var useFixedPrice: Boolean?,
    @SerializedName("allowAutoRecalculation") var allowAutoRecalculation: Boolean?,
    @SerializedName("allowManualRecalculation") var allowManualRecalculation: Boolean?,
    @SerializedName("autoStayTime") var autoStayTime: Boolean?,
    @SerializedName("staySpeed") var staySpeed: Int?,
    @SerializedName("stayAfterSeconds") var stayAfterSeconds: Int?,
    @SerializedName("priceDeliveryIn") var priceDeliveryIn: Double?,
    @SerializedName("priceDeliveryOut") var priceDeliveryOut: Double?,
    @SerializedName("priceMinIn") var priceMinIn: Double?,
    @SerializedName("minKmIn") var minKmIn: Double?,
    @SerializedName("pricePerKmIn") var pricePerKmIn: Double?,
    @SerializedName("pricePerKmOut") var pricePerKmOut: Double?,
    @SerializedName("pricePerKmInOutIn") var pricePerKmInOutIn: Double?,
    @SerializedName("minKmOut") var minKmOut: Double?,
    @SerializedName("priceMinOut") var priceMinOut: Double?,
    @SerializedName("priceFinishOutAdd") var priceFinishOutAdd: Double?,
    @SerializedName("pricePerMinute") var pricePerMinute: Double?,
    @SerializedName("priceAdvanceOrderAddIn") var priceAdvanceOrderAddIn: Double?,
    @SerializedName("priceAdvanceOrderAddOut") var priceAdvanceOrderAddOut: Double?,
    @SerializedName("pricePerHour") var pricePerHour: Double?,
    @SerializedName("perHourAfterMinutes") var perHourAfterMinutes: Int?,
    @SerializedName("travelPrice") var travelPrice: Double?,
    @SerializedName("travelPriceAfterSeconds") var travelPriceAfterSeconds: Int?,
    @SerializedName("travelPriceAfterKilometers") var travelPriceAfterKilometers: Double?,
    @SerializedName("isNight") var isNight: Boolean?,
    @SerializedName("priceNightAdd") var priceNightAdd: Double?,
    @SerializedName("priceNightMulti") var priceNightMulti: Double?,
    @SerializedName("isRushHour") var isRushHour: Boolean?,
    @SerializedName("rushHourWorkday") var rushHourWorkday: Boolean?,
    @SerializedName("rushHourWeekend") var rushHourWeekend: Boolean?,
    @SerializedName("priceRushHourAdd") var priceRushHourAdd: Double?,
    @SerializedName("priceRushHourMulti") var priceRushHourMulti: Double?,
    @SerializedName("isRushHourMorning") var isRushHourMorning: Boolean?,
    @SerializedName("rushHourMorningWorkday") var rushHourMorningWorkday: Boolean?,
    @SerializedName("rushHourMorningWeekend") var rushHourMorningWeekend: Boolean?,
    @SerializedName("priceRushHourMorningAdd") var priceRushHourMorningAdd: Double?,
    @SerializedName("priceRushHourMorningMulti") var priceRushHourMorningMulti: Double?,
    @SerializedName("isRushHourEvening") var isRushHourEvening: Boolean?,
    @SerializedName("rushHourEveningWorkday") var rushHourEveningWorkday: Boolean?,
    @SerializedName("rushHourEveningWeekend") var rushHourEveningWeekend: Boolean?,
    @SerializedName("priceRushHourEveningAdd") var priceRushHourEveningAdd: Double?,
    @SerializedName("priceRushHourEveningMulti") var priceRushHourEveningMulti: Double?,
    @SerializedName("isRushHourSecond") var isRushHourSecond: Boolean?,
    @SerializedName("rushHourSecondWorkday") var rushHourSecondWorkday: Boolean?,
    @SerializedName("rushHourSecondWeekend") var rushHourSecondWeekend: Boolean?,
    @SerializedName("priceRushHourSecondAdd") var priceRushHourSecondAdd: Double?,
    @SerializedName("priceRushHourSecondMulti") var priceRushHourSecondMulti: Double?,
    @SerializedName("isRushHourThird") var isRushHourThird: Boolean?,
    @SerializedName("rushHourThirdWorkday") var rushHourThirdWorkday: Boolean?,
    @SerializedName("rushHourThirdWeekend") var rushHourThirdWeekend: Boolean?,
    @SerializedName("priceRushHourThirdAdd") var priceRushHourThirdAdd: Double?,
    @SerializedName("priceRushHourThirdMulti") var priceRushHourThirdMulti: Double?,
    @SerializedName("isHoliday") var isHoliday: Boolean?,
    @SerializedName("holidayName") var holidayName: String?,
    @SerializedName("priceHolidayAdd") var priceHolidayAdd: Double?,
    @SerializedName("priceHolidayMulti") var priceHolidayMulti: Double?,
    @SerializedName("priceWeatherAdd") var priceWeatherAdd: Double?,
    @SerializedName("priceWeatherMulti") var priceWeatherMulti: Double?,
    @SerializedName("coefficient") var coefficient: Double?,
    @SerializedName("priceCashlessAdd") var priceCashlessAdd: Double?,
    @SerializedName("priceCashlessMulti") var priceCashlessMulti: Double?,
    @SerializedName("discountFixed") var discountFixed: Double?,
    @SerializedName("discountPercent") var discountPercent: Double?,
    @SerializedName("useOutOfCityPrices") var useOutOfCityPrices: Boolean?,
    @SerializedName("totalCoefficient") var totalCoefficient: Double?,
    @SerializedName("totalAdditionalPrice") var totalAdditionalPrice: Double?,
    @SerializedName("commission") var commission: Double?,
    @SerializedName("distanceToOrder") var distanceToOrder: Double?,
    @SerializedName("isOwnOrder") var isOwnOrder: Boolean,
    @SerializedName("interval") var interval: Int?,
    @SerializedName("clientCallDisabled") var clientCallDisabled: Boolean,
    @SerializedName("priceSteps") var priceSteps: ArrayList<PriceStep>?,
    @SerializedName("priceStepsOutOfCity") var priceStepsOutOfCity: ArrayList<PriceStep>?,
    @SerializedName("priceZoneTransfers") var priceZoneTransfers: ArrayList<PriceZoneTransfer>?,
    @SerializedName("priceZones") var priceZones: ArrayList<PriceZone>?,
    @SerializedName("objectsPriceAdd") var objectsPriceAdd: Double,
    @SerializedName("rollbackAmount") var rollbackAmount: Double?,
    @SerializedName("providerId") var providerId: Int?,
    @SerializedName("intermediatePoint1PriceAdd") var intermediatePoint1PriceAdd: Double?,
    @SerializedName("intermediatePoint2PriceAdd") var intermediatePoint2PriceAdd: Double?,
    @SerializedName("intermediatePoint3PriceAdd") var intermediatePoint3PriceAdd: Double?,
    @SerializedName("clientPrice") var clientPrice: Double?,
    @SerializedName("taxiColor") var taxiColor: String?,
    @SerializedName("freeWaitTimeForAllTrip") var freeWaitTimeForAllTrip: Boolean?,
    @SerializedName("addWaitTimeToTaximeter") var addWaitTimeToTaximeter: Boolean?,
    @SerializedName("services") var services: ArrayList<Service>?,
    @SerializedName("totalCount") var totalCount: Int?,
    @SerializedName("position") var position: Int?,
    @SerializedName("atAddressTime") var atAddressTime: String?,
    @SerializedName("deliveryTimeSet") var deliveryTimeSet: Boolean?
) : Serializable {
    // Being const inside the companion, the value compiles to a private static final field on
    // Order itself. That is where Java serialization looks for serialVersionUID.
    companion object {
        /**
         * Java serialization compares this value with the one stored in a serialized stream, and a
         * mismatch makes reading fail with InvalidClassException. Change it when a field change
         * makes older serialized Orders incompatible, and leave it alone otherwise.
         */
        private const val serialVersionUID = 30L
    }
}

/**
 * Builds a new list with exactly one Address for each OrderAddress, in the same order, so index i
 * of the result always matches addresses[i]. Each Address takes lat and lon unchanged and a label
 * built by AddressFormatter from the five address parts. For example, an order with two stops
 * gives a list of size 2 whose first element comes from the pickup entry at index 0, and an empty
 * addresses list gives an empty result. The method neither filters nor merges entries, so
 * duplicate stops stay duplicated.
 */
fun Order.toAddressList(): ArrayList<Address> {

    // Each call creates a fresh list, so callers may add to it or remove from it without touching
    // order.addresses.
    var list = ArrayList<Address>()
    // forEach walks the stored order of stops. Keeping that order is what lets callers line the
    // result up with the original addresses.
    addresses.forEach {
        // The formatter takes its arguments by position as city, obj, street, house and sector.
        // Swapping two of them, for example street and house, would still compile but would
        // produce a wrongly ordered label.
        list.add(
            Address(
                it.lat,
                it.lon,
                AddressFormatter.getFormattedAddress(
                    it.city,
                    it.obj,
                    it.street,
                    it.house,
                    it.sector
                )
            )
        )
    }

    // The list is returned as a mutable ArrayList, and a new one is built on every call.
    return list
}
