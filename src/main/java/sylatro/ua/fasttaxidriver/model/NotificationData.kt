/*
 * Declares the container that Gson fills from one JSON server or notification payload, holding
 * every section such a payload may carry: queue, orders, prices, finance, news, partners, map and
 * status data, plus scalar counters and ids. Each property is nullable and defaults to null, so a
 * payload with any subset of keys parses, and keys it lacks stay null. Callers therefore check
 * which sections are non-null to see what a given message holds. Being Serializable lets Java
 * serialization write the whole object, but that succeeds only if every nested value it holds is
 * serializable too.
 */
package sylatro.ua.fasttaxidriver.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationData(
        @SerializedName("queueDetails")
        var queueDetails: ArrayList<QueueDetails>? = null,
        @SerializedName("sectorId")
        var sectorId: Int? = null,
        @SerializedName("queue")
        var queue: ArrayList<Queue>? = null,
        @SerializedName("messages")
        var messages: ArrayList<Message>? = null,
        @SerializedName("response")
        var response: BaseResponse? = null,
        @SerializedName("profile")
        var profile: Profile? = null,
        @SerializedName("settings")
        var settings: DriverSettings? = null,
        @SerializedName("prices")
        var prices: ArrayList<Price>? = null,
        @SerializedName("priceSteps")
        var priceSteps: ArrayList<PriceStep>? = null,
        @SerializedName("priceZones")
        var priceZones: ArrayList<PriceZone>? = null,
        @SerializedName("servicePrices")
        var servicePrices: ServicePrices? = null,
        @SerializedName("holidayPrices")
        var holidayPrices: ArrayList<HolidayPrice>? = null,
        @SerializedName("mandatoryIntervals")
        var mandatoryIntervals: ArrayList<Interval>? = null,
        @SerializedName("freeIntervals")
        var freeIntervals: ArrayList<Interval>? = null,
        @SerializedName("sectors")
        var sectors: ArrayList<Sector>? = null,
        @SerializedName("cars")
        var cars: ArrayList<Car>? = null,
        @SerializedName("cancelReasons")
        var cancelReasons: ArrayList<CancelReason>? = null,
        @SerializedName("transactions")
        var transactions: ArrayList<Transaction>? = null,
        @SerializedName("mandatoryPayments")
        var mandatoryPayments: ArrayList<MandatoryPayment>? = null,
        @SerializedName("selectablePayments")
        var selectablePayments: ArrayList<SelectablePayment>? = null,
        @SerializedName("driversOnMap")
        var driversOnMap: ArrayList<DriverOnMap>? = null,
        @SerializedName("actions")
        var actions: ArrayList<DriverAction>? = null,
        @SerializedName("earnings")
        var earnings: ArrayList<Earning>? = null,
        @SerializedName("periods")
        var periods: ArrayList<FinancePeriod>? = null,
        @SerializedName("orderDetails")
        var orderDetails: OrderDetails? = null,
        @SerializedName("searchResults")
        var searchResults: ArrayList<SearchResult>? = null,
        @SerializedName("addresses")
        var addresses: ArrayList<SearchResult>? = null,
        @SerializedName("taxis")
        var taxis: ArrayList<Taxi>? = null,
        @SerializedName("order")
        var order: Order? = null,
        @SerializedName("orders")
        var orders: ArrayList<Order>? = null,
        @SerializedName("message")
        var message: Message? = null,
        @SerializedName("status")
        var status: Status? = null,
        @SerializedName("positions")
        val positions: ArrayList<Position>? = null,
        @SerializedName("services")
        val services: ArrayList<Service>? = null,
        @SerializedName("news")
        val news: ArrayList<DriverNews>? = null,
        @SerializedName("newsDetails")
        val newsDetails: DriverNews? = null,
        @SerializedName("categories")
        val categories: ArrayList<PartnersCategory>? = null,
        @SerializedName("partners")
        val partners: ArrayList<Partner>? = null,
        @SerializedName("partnerDetails")
        val partnerDetails: PartnerDetails? = null,
        @SerializedName("filters")
        val filters: ArrayList<Filter>? = null,
        @SerializedName("route")
        val route: Route? = null,
        @SerializedName("recalculation")
        val recalculation: Recalculation? = null,
        @SerializedName("interval")
        var interval: Int? = null,
        @SerializedName("type")
        var type: Int? = null,
        @SerializedName("code")
        var code: Int? = null,
        @SerializedName("serviceMessageId")
        val serviceMessageId: Int? = null,
        @SerializedName("ordersCount")
        val ordersCount: Int? = null,
        @SerializedName("messagesCount")
        val messagesCount: Int? = null,
        @SerializedName("availToTime")
        val availToTime: String? = null,
        @SerializedName("penaltyText")
        val penaltyText: String? = null,
        @SerializedName("penaltyAmount")
        val penaltyAmount: Double? = null,
        @SerializedName("amount")
        val amount: Double? = null,
        @SerializedName("left")
        val left: Double? = null,
        @SerializedName("minutes")
        val minutes: Int? = null,
        @SerializedName("orderId")
        val orderId: Int? = null,
        @SerializedName("orderIds")
        val orderIds: ArrayList<Int>? = null
) : Serializable
