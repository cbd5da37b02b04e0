/*
 * Maps one JSON object of driver settings onto a single Kotlin data class through Gson's
 * SerializedName keys. The values fall into permission flags (allowed…), display switches (show…),
 * numeric min and max pairs, plain strings such as currency and phonePattern, and the phones and
 * services lists. Every value is a constructor parameter, so Gson fills fields by key, while
 * Kotlin callers must pass each parameter that has no default. Nothing here checks that a min is
 * below its max or that a string is non-empty; values are kept exactly as parsed. The class is
 * Java-serializable with a fixed version number, so a whole instance can be written to an object
 * stream and read back.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property, including
 * both lists; since all are var, changing a field on an instance held in a hash-based set or map
 * changes its hash. JSON keys match property names except showMandatoryOrderEndPoint, which reads
 * the key showEndPoint. The defaults for showSectors, allowFilters, allowSort and defaultSort
 * apply only when Kotlin calls the constructor; Gson, with no instance creator registered, builds
 * the object without running it, so an absent key leaves false, 0 or null.
 */
data class DriverSettings(
        @SerializedName("allowedCallPassenger")
        var allowedCallPassenger: Boolean,
        @SerializedName("allowedCallPassengerReservedOrder")
        var allowedCallPassengerReservedOrder: Boolean,
        @SerializedName("allowedMessageClient")
        var allowedMessageClient: Boolean,
        @SerializedName("allowedMessageDriver")
        var allowedMessageDriver: Boolean,
        @SerializedName("allowedMessageOperator")
        var allowedMessageOperator: Boolean,
        @SerializedName("allowedMessageAll")
        var allowedMessageAll: Boolean,
        @SerializedName("allowedChangeProfile")
        var allowedChangeProfile: Boolean,
        @SerializedName("allowedChangeCar")
        var allowedChangeCar: Boolean,
        @SerializedName("allowedChangeServices")
        var allowedChangeServices: Boolean,
        @SerializedName("allowedSeeDriversOnMap")
        var allowedSeeDriversOnMap: Boolean,
        @SerializedName("allowedPause")
        var allowedPause: Boolean,
        @SerializedName("allowedSos")
        var allowedSos: Boolean,
        @SerializedName("allowedChangePriceDuringBoarding")
        var allowedChangePriceDuringBoarding: Boolean,
        @SerializedName("allowedChangeClientBalance")
        var allowedChangeClientBalance: Boolean,

        @SerializedName("minBalanceValue")
        var minBalanceValue: Int,
        @SerializedName("maxBalanceValue")
        var maxBalanceValue: Int,
        @SerializedName("showOrderText")
        var showOrderText: Boolean,
        @SerializedName("showBonusOrderText")
        var showBonusOrderText: Boolean,
        @SerializedName("bonusOrderText")
        var bonusOrderText: String,
        @SerializedName("showEndPoint")
        var showMandatoryOrderEndPoint: Boolean,
        @SerializedName("showFreeOrderEndPoint")
        var showFreeOrderEndPoint: Boolean,
        @SerializedName("showOrderIntervals")
        var showOrderIntervals: Boolean,
        @SerializedName("defaultInterval")
        var defaultInterval: Int,
        @SerializedName("minFilterRadius")
        var minFilterRadius: Int,
        @SerializedName("maxFilterRadius")
        var maxFilterRadius: Int,
        @SerializedName("minSearchDistance")
        var minSearchDistance: Int,
        @SerializedName("maxSearchDistance")
        var maxSearchDistance: Int,
        @SerializedName("radiusSearchEnabled")
        var radiusSearchEnabled: Boolean,
        @SerializedName("currency")
        var currency: String,

        @SerializedName("phonePattern")
        var phonePattern: String,
        @SerializedName("taxiName")
        var taxiName: String,
        @SerializedName("soundPath")
        var soundPath: String,
        @SerializedName("roundTaximeterAfterFinish")
        var roundTaximeterAfterFinish: Boolean,
        @SerializedName("roundTaximeterDuringTrip")
        var roundTaximeterDuringTrip: Boolean,
        @SerializedName("distanceCoefficient")
        var distanceCoefficient: Double,
        @SerializedName("showRankApplicationDialog")
        var showRankApplicationDialog: Boolean,
        @SerializedName("chargeWebPage")
        var chargeWebPage: String,

        @SerializedName("paymentActive")
        var paymentActive: Boolean,
        @SerializedName("allowNonCashWithoutPayment")
        var allowNonCashWithoutPayment: Boolean,
        @SerializedName("currentVersion")
        var currentVersion: String,
        @SerializedName("showQueueAddTime")
        var showQueueAddTime: Boolean,
        @SerializedName("showFreeOrderEntrance")
        var showFreeOrderEntrance: Boolean,
        @SerializedName("showFreeOrderApartment")
        var showFreeOrderApartment: Boolean,
        @SerializedName("showFreeOrderComments")
        var showFreeOrderComments: Boolean,
        @SerializedName("showFreeOrderCommentsToDriver")
        var showFreeOrderCommentsToDriver: Boolean,

        @SerializedName("showTaxi")
        var showTaxi: Boolean,
        @SerializedName("showClient")
        var showClient: Boolean,
        @SerializedName("showCommission")
        var showCommission: Boolean,
        @SerializedName("stayAfterStartTime")
        var stayAfterStartTime: Int,
        @SerializedName("licensePeriodLeft")
        var licensePeriodLeft: Int,
        @SerializedName("calculateDeliveryTime")
        var calculateDeliveryTime: Boolean,
        @SerializedName("allowSmsReceipt")
        var allowSmsReceipt: Boolean,
        @SerializedName("allowTransferBalance")
        var allowTransferBalance: Boolean,
        @SerializedName("maxTransferBalanceValue")
        var maxTransferBalanceValue: Double,
        @SerializedName("searchDistance")
        var searchDistance: Int,
        @SerializedName("showWaitTime")
        var showWaitTime: Boolean,
        @SerializedName("maxLateInterval")
        var maxLateInterval: Int,
        @SerializedName("showClientName")
        var showClientName: Boolean,
        @SerializedName("showTariffInTaximeter")
        var showTariffInTaximeter: Boolean,
        @SerializedName("allowedStartTaximeterWithoutInternet")
        var allowedStartTaximeterWithoutInternet: Boolean,

        @SerializedName("showSectors")
        var showSectors: Boolean = true,
        @SerializedName("showTaxiInTaximeter")
        var showTaxiInTaximeter: Boolean,
        @SerializedName("showSectorBeforeAddress")
        var showSectorBeforeAddress: Boolean,
        @SerializedName("showPriceWithSurchargeAndDiscount")
        var showPriceWithSurchargeAndDiscount: Boolean,
        @SerializedName("notShortAddressesListInFreeOrdersList")
        var notShortAddressesListInFreeOrdersList: Boolean,
        @SerializedName("selectIntervalsWithConfirmation")
        var selectIntervalsWithConfirmation: Boolean,
        @SerializedName("phones")
        var phones: ArrayList<String>,
        @SerializedName("city")
        var city: String,

        @SerializedName("allowFilters")
        var allowFilters: Boolean = true,
        @SerializedName("allowSort")
        var allowSort: Boolean = true,
        @SerializedName("defaultSort")
        var defaultSort: Int = 0,
        @SerializedName("services")
        var services: ArrayList<Service>) : Serializable {
    // The companion only holds the serialVersionUID constant; a private const in a companion
    // object compiles to a private static final field on DriverSettings itself, which is where
    // Java serialization looks for it.
    companion object {
        /**
         * Java serialization compares this number between the writing and the reading class;
         * keeping 45 lets streams written before a field change still load, while changing it
         * makes older streams fail with InvalidClassException. Writing succeeds only if every
         * Service in services is itself serializable, because the list is written element by
         * element.
         */
        private const val serialVersionUID: Long = 45
    }
}
