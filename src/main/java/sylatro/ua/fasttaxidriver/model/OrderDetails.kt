/*
 * Holds the full details of one order as a flat record that Gson fills from JSON, with each
 * property's @SerializedName giving the JSON key it reads and writes. Up to five addresses sit in
 * address0 through address4, and only address0 is declared non-null. Prices, commissions,
 * discounts and distance are Doubles, and stay and trip times are Ints. The class is Serializable,
 * so a Java serialization stream can carry it whole, but that only succeeds if every Service in
 * services is itself serializable.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is a var declared in the primary constructor, so the generated equals, hashCode
 * and copy cover all of them, and changing any field after the object is stored in a hash-based
 * collection changes its hash. Gson may build the object without calling this constructor, so a
 * non-null property whose key is missing from the JSON can still hold null.
 */
data class OrderDetails (
        @SerializedName("id")
        var id: Int,
        @SerializedName("orderDt")
        var orderDt: String,
        @SerializedName("isBonusOrder")
        var isBonusOrder: Boolean,
        @SerializedName("isAdvanceOrder")
        var isAdvanceOrder: Boolean,
        @SerializedName("paymentTypeId")
        var paymentTypeId: Int,
        @SerializedName("taxiName")
        var taxiName: String,
        @SerializedName("carTypeName")
        var carTypeName: String,
        @SerializedName("standardTypeId")
        var standardTypeId: Int?,
        @SerializedName("isEmptyTrunk")
        var isEmptyTrunk: Boolean,
        @SerializedName("isLowLanding")
        var isLowLanding: Boolean,
        @SerializedName("isTinted")
        var isTinted: Boolean,
        @SerializedName("isReceipt")
        var isReceipt: Boolean,
        @SerializedName("isConditioner")
        var isConditioner: Boolean,
        @SerializedName("isTerminal")
        var isTerminal: Boolean,
        @SerializedName("isAnimals")
        var isAnimals: Boolean,
        @SerializedName("isChildSeat")
        var isChildSeat: Boolean,
        @SerializedName("clientNum")
        var clientNum: Int?,
        @SerializedName("clientRank")
        var clientRank: Double?,
        @SerializedName("clientAdditionalPrice")
        var clientAdditionalPrice: Double,
        @SerializedName("sectorName")
        var sectorName: String?,
        @SerializedName("address0")
        var address0: String,
        @SerializedName("address1")
        var address1: String?,
        @SerializedName("address2")
        var address2: String?,
        @SerializedName("address3")
        var address3: String?,
        @SerializedName("address4")
        var address4: String?,
        @SerializedName("entrance")
        var entrance: String?,
        @SerializedName("apartment")
        var apartment: String?,
        @SerializedName("comments")
        var comments: String?,
        @SerializedName("price")
        var price: Double,
        @SerializedName("commissionIdsFixed")
        var commissionIdsFixed: Double,
        @SerializedName("commissionIdsPercent")
        var commissionIdsPercent: Double,
        @SerializedName("commissionAggregatorFixed")
        var commissionAggregatorFixed: Double,
        @SerializedName("commissionAggregatorPercent")
        var commissionAggregatorPercent: Double,
        @SerializedName("distance")
        var distance: Double,
        @SerializedName("stayTime")
        var stayTime: Int,
        @SerializedName("tripTime")
        var tripTime: Int,
        @SerializedName("discountFixed")
        var discountFixed: Double,
        @SerializedName("discountPercent")
        var discountPercent: Double,
        @SerializedName("services")
        var services: ArrayList<Service>?
): Serializable
