/*
 * Keeps one instance of each request class in a single process-wide object, so callers reach a
 * request through a fixed property such as Requests.logOn instead of constructing their own. All
 * instances are built with no-argument constructors when the object is first accessed, in the
 * order the properties are declared. Each property is a var, so any code may swap an instance, and
 * every later reader of that property then gets the replacement.
 */
package sylatro.ua.fasttaxidriver.network

import sylatro.ua.fasttaxidriver.network.request.AddFilterRequest
import sylatro.ua.fasttaxidriver.network.request.AddressByLatLonRequest
import sylatro.ua.fasttaxidriver.network.request.AskConferenceRequest
import sylatro.ua.fasttaxidriver.network.request.AtAddressRequest
import sylatro.ua.fasttaxidriver.network.request.BeLaterRequest
import sylatro.ua.fasttaxidriver.network.request.BlacklistAdvanceOrderRequest
import sylatro.ua.fasttaxidriver.network.request.BlacklistFreeOrderRequest
import sylatro.ua.fasttaxidriver.network.request.CalculateOrderRequest
import sylatro.ua.fasttaxidriver.network.request.CallMeRequest
import sylatro.ua.fasttaxidriver.network.request.CancelOrderRequest
import sylatro.ua.fasttaxidriver.network.request.CancelReasonsRequest
import sylatro.ua.fasttaxidriver.network.request.CancelReservationRequest
import sylatro.ua.fasttaxidriver.network.request.ChangeCarRequest
import sylatro.ua.fasttaxidriver.network.request.ChangeProfileRequest
import sylatro.ua.fasttaxidriver.network.request.ChangeServicesRequest
import sylatro.ua.fasttaxidriver.network.request.ClientRegisterRequest
import sylatro.ua.fasttaxidriver.network.request.DeleteFilterRequest
import sylatro.ua.fasttaxidriver.network.request.DeleteMessageRequest
import sylatro.ua.fasttaxidriver.network.request.DriversOnMapRequest
import sylatro.ua.fasttaxidriver.network.request.EditFilterRequest
import sylatro.ua.fasttaxidriver.network.request.FinishTripRequest
import sylatro.ua.fasttaxidriver.network.request.FreeRideCheckRequest
import sylatro.ua.fasttaxidriver.network.request.FreeRideFinishRequest
import sylatro.ua.fasttaxidriver.network.request.FreeRideStartRequest
import sylatro.ua.fasttaxidriver.network.request.FundsTransferRequest
import sylatro.ua.fasttaxidriver.network.request.GetActionsRequest
import sylatro.ua.fasttaxidriver.network.request.GetCarsRequest
import sylatro.ua.fasttaxidriver.network.request.GetCategoriesRequest
import sylatro.ua.fasttaxidriver.network.request.GetCurrentOrdersRequest
import sylatro.ua.fasttaxidriver.network.request.GetEarningRequest
import sylatro.ua.fasttaxidriver.network.request.GetFiltersRequest
import sylatro.ua.fasttaxidriver.network.request.GetFinancePeriodsRequest
import sylatro.ua.fasttaxidriver.network.request.GetMessagesForOrderRequest
import sylatro.ua.fasttaxidriver.network.request.GetMessagesRequest
import sylatro.ua.fasttaxidriver.network.request.GetNewsDetailsRequest
import sylatro.ua.fasttaxidriver.network.request.GetNewsRequest
import sylatro.ua.fasttaxidriver.network.request.GetPartnerDetailsRequest
import sylatro.ua.fasttaxidriver.network.request.GetPartnersRequest
import sylatro.ua.fasttaxidriver.network.request.GetPaymentTypesRequest
import sylatro.ua.fasttaxidriver.network.request.GetPhoneLastOrderRequest
import sylatro.ua.fasttaxidriver.network.request.GetPriceZonesRequest
import sylatro.ua.fasttaxidriver.network.request.GetProfileRequest
import sylatro.ua.fasttaxidriver.network.request.GetSectorsRequest
import sylatro.ua.fasttaxidriver.network.request.GetSettingsRequest
import sylatro.ua.fasttaxidriver.network.request.GetStartProfileRequest
import sylatro.ua.fasttaxidriver.network.request.GetTaxiListRequest
import sylatro.ua.fasttaxidriver.network.request.GetTransactionsRequest
import sylatro.ua.fasttaxidriver.network.request.LoadAdvanceOrdersRequest
import sylatro.ua.fasttaxidriver.network.request.LoadFreeOrdersRequest
import sylatro.ua.fasttaxidriver.network.request.LoadReservedOrdersRequest
import sylatro.ua.fasttaxidriver.network.request.LogOffRequest
import sylatro.ua.fasttaxidriver.network.request.LogOnRequest
import sylatro.ua.fasttaxidriver.network.request.MessageAllRequest
import sylatro.ua.fasttaxidriver.network.request.MessageClientRequest
import sylatro.ua.fasttaxidriver.network.request.MessageDriverRequest
import sylatro.ua.fasttaxidriver.network.request.MessageOperatorRequest
import sylatro.ua.fasttaxidriver.network.request.OrderDetailsRequest
import sylatro.ua.fasttaxidriver.network.request.PauseRequest
import sylatro.ua.fasttaxidriver.network.request.QueueAddRequest
import sylatro.ua.fasttaxidriver.network.request.QueueGetRequest
import sylatro.ua.fasttaxidriver.network.request.QueueRemoveAllRequest
import sylatro.ua.fasttaxidriver.network.request.QueueRemoveRequest
import sylatro.ua.fasttaxidriver.network.request.QueueShowRequest
import sylatro.ua.fasttaxidriver.network.request.RejectOrderRequest
import sylatro.ua.fasttaxidriver.network.request.ReserveOrderRequest
import sylatro.ua.fasttaxidriver.network.request.RouteRequest
import sylatro.ua.fasttaxidriver.network.request.RouteToOrderRequest
import sylatro.ua.fasttaxidriver.network.request.SearchAddressObjectRequest
import sylatro.ua.fasttaxidriver.network.request.SendSmsRequest
import sylatro.ua.fasttaxidriver.network.request.SetClientBalanceRequest
import sylatro.ua.fasttaxidriver.network.request.SetDefaultFilterRequest
import sylatro.ua.fasttaxidriver.network.request.SetPaymentTypeRequest
import sylatro.ua.fasttaxidriver.network.request.SetRankApplicationRequest
import sylatro.ua.fasttaxidriver.network.request.SetSearchDistanceRequest
import sylatro.ua.fasttaxidriver.network.request.SosRequest
import sylatro.ua.fasttaxidriver.network.request.StartTripRequest
import sylatro.ua.fasttaxidriver.network.request.TakeFreeOrderRequest
import sylatro.ua.fasttaxidriver.network.request.TakeOrderRequest
import sylatro.ua.fasttaxidriver.network.request.TrackingRequest

/**
 * The properties are initialised together in the object's static initializer, which the JVM runs
 * once, on the first access to Requests. If any one constructor throws, initialisation of the
 * whole object fails, and every later access to any property fails as well, not just the one whose
 * constructor threw.
 */
object Requests {
    /**
     * Reassigning this property replaces the shared instance for every caller that reads
     * Requests.logOn afterwards. Code that copied the old reference into its own variable keeps
     * using the old instance.
     */
    var logOn = LogOnRequest()
    var logOff = LogOffRequest()
    /**
     * The same instance is handed to every caller, so any state a request object keeps between
     * uses is seen by all of them.
     */
    var getSettings = GetSettingsRequest()
    var getSectors = GetSectorsRequest()
    var getPriceZones = GetPriceZonesRequest()
    /**
     * Five queue properties, from queueGet to queueRemoveAll, each hold a separate instance of
     * their own class. They are grouped here only by declaration order, which also sets their
     * construction order.
     */
    var queueGet = QueueGetRequest()
    var queueShow = QueueShowRequest()
    var queueAdd = QueueAddRequest()
    var queueRemove = QueueRemoveRequest()
    var queueRemoveAll = QueueRemoveAllRequest()
    var sos = SosRequest()
    var atAddress = AtAddressRequest()
    var startTrip = StartTripRequest()
    var finishTrip = FinishTripRequest()
    var tracking = TrackingRequest()
    var setSearchDistance = SetSearchDistanceRequest()
    var callMe = CallMeRequest()
    /**
     * The seven message properties, from getMessages to messageClient, are independent instances.
     * Replacing one of them does not affect the others.
     */
    var getMessages = GetMessagesRequest()
    var getMessagesForOrder = GetMessagesForOrderRequest()
    var deleteMessage = DeleteMessageRequest()
    var messageDriver = MessageDriverRequest()
    var messageAll = MessageAllRequest()
    var messageOperator = MessageOperatorRequest()
    var messageClient = MessageClientRequest()
    /**
     * getProfile and getStartProfile point to two distinct classes, each with its own instance.
     * Neither property is derived from the other.
     */
    var getProfile = GetProfileRequest()
    var getStartProfile = GetStartProfileRequest()
    var getCars = GetCarsRequest()
    var getTransactions = GetTransactionsRequest()
    var getPaymentTypes = GetPaymentTypesRequest()
    var setPaymentType = SetPaymentTypeRequest()
    var driversOnMap = DriversOnMapRequest()
    var changeServices = ChangeServicesRequest()
    var changeProfile = ChangeProfileRequest()
    var changeCar = ChangeCarRequest()
    var setRankApplication = SetRankApplicationRequest()
    var getActions = GetActionsRequest()
    var getEarning = GetEarningRequest()
    var getFinancePeriods = GetFinancePeriodsRequest()
    var pause = PauseRequest()
    var beLater = BeLaterRequest()
    var askConference = AskConferenceRequest()
    var sendSms = SendSmsRequest()
    /**
     * The order properties that follow, from orderDetails through cancelReasons, each keep one
     * instance created at object initialisation. They are not created on first use of the
     * individual property.
     */
    var orderDetails = OrderDetailsRequest()
    var reserveOrder = ReserveOrderRequest()
    var cancelReservation = CancelReservationRequest()
    var takeFreeOrder = TakeFreeOrderRequest()
    var takeOrder = TakeOrderRequest()
    var rejectOrder = RejectOrderRequest()
    var setClientBalance = SetClientBalanceRequest()
    var cancelOrder = CancelOrderRequest()
    var cancelReasons = CancelReasonsRequest()
    var searchAddressObject = SearchAddressObjectRequest()
    var getTaxiList = GetTaxiListRequest()
    var fundsTransfer = FundsTransferRequest()
    var addressByLatLon = AddressByLatLonRequest()
    /**
     * The property name here does not match its class, GetCurrentOrdersRequest. When tracing
     * callers, search for the property name, and when tracing the implementation, search for the
     * class name.
     */
    var currentOrders = GetCurrentOrdersRequest()
    /**
     * The property name recalculate holds an instance of CalculateOrderRequest. Lookups by one
     * name will not find the other.
     */
    var recalculate = CalculateOrderRequest()
    /**
     * Three load properties and two blacklist properties follow. Each holds its own class's
     * instance, so a free, advance and reserved load never share an object.
     */
    var loadFreeOrders = LoadFreeOrdersRequest()
    var loadAdvanceOrders = LoadAdvanceOrdersRequest()
    var loadReservedOrders = LoadReservedOrdersRequest()
    var blacklistFreeOrder = BlacklistFreeOrderRequest()
    var blacklistAdvanceOrder = BlacklistAdvanceOrderRequest()
    /**
     * The property name getNewsList holds an instance of GetNewsRequest, whose class name has no
     * "List". getNewsDetails, on the next line, uses a different class.
     */
    var getNewsList = GetNewsRequest()
    var getNewsDetails = GetNewsDetailsRequest()
    var clientRegister = ClientRegisterRequest()
    var getPhoneLastOrder = GetPhoneLastOrderRequest()
    var getCategories = GetCategoriesRequest()
    var getPartners = GetPartnersRequest()
    var getPartnerDetails = GetPartnerDetailsRequest()
    /**
     * The five filter properties, getFilters, deleteFilter, setDefaultFilter, addFilter and
     * editFilter, are separate instances. They are declared in that order.
     */
    var getFilters = GetFiltersRequest()
    var deleteFilter = DeleteFilterRequest()
    var setDefaultFilter = SetDefaultFilterRequest()
    var addFilter = AddFilterRequest()
    var editFilter = EditFilterRequest()
    /**
     * routeToOrder and route hold instances of two different classes, RouteToOrderRequest and
     * RouteRequest.
     */
    var routeToOrder = RouteToOrderRequest()
    var route = RouteRequest()
    /**
     * The three free-ride properties are the last to be constructed when the object is
     * initialised.
     */
    var freeRideStart = FreeRideStartRequest()
    var freeRideFinish = FreeRideFinishRequest()
    /**
     * To add a request, import its class and declare a property here. The new instance is then
     * created alongside all the others on first access to Requests, and a failure in its
     * constructor would stop the whole object from initialising.
     */
    var freeRideCheck = FreeRideCheckRequest()
}
