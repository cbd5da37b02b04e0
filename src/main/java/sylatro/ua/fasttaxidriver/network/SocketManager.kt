/*
 * Keeps one WebSocket connection to the server endpoint open, reconnects after a close or failure,
 * and turns each incoming JSON frame into application events. The constructor wires five
 * RxWebSocket listener streams, all observed on the main thread, and then connects. When the
 * socket opens, it authenticates with the stored user credentials and resolves the isSocketOpen
 * subject. Each incoming frame is parsed into a NotificationEvent and dispatched on its command
 * string: server pushes go to the EventBus, usually followed by a confirmation sent back with
 * their service message id, and replies to requests go to the matching Requests entry. The
 * listeners and pending internal sends share one CompositeDisposable, so closeConnection stops
 * reconnecting and disposes them together.
 */
package sylatro.ua.fasttaxidriver.network

import android.os.Build
import android.os.Looper
import android.os.SystemClock

import com.badoo.mobile.util.WeakHandler
import com.bosphere.filelogger.FL
import com.tordatia.rxwebsocket.RxWebSocket
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject

import java.util.concurrent.TimeUnit

import sylatro.ua.fasttaxidriver.events.AtAddressStartedEvent
import sylatro.ua.fasttaxidriver.events.ClearOrders
import sylatro.ua.fasttaxidriver.events.LoadLastOrder
import sylatro.ua.fasttaxidriver.events.OrderAlreadyTakenEvent
import sylatro.ua.fasttaxidriver.events.ReloadTaximeter
import sylatro.ua.fasttaxidriver.events.UpdateMessageList
import sylatro.ua.fasttaxidriver.events.network.ConnectionEstablished
import sylatro.ua.fasttaxidriver.events.network.ConnectionLost
import sylatro.ua.fasttaxidriver.events.notifications.ActiveFreeRidesEvent
import sylatro.ua.fasttaxidriver.events.notifications.ActiveOrdersEvent
import sylatro.ua.fasttaxidriver.events.notifications.AdvanceOrderCanceledEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoRemoveQueueEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoUnPauseEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoUnsetPaymentTypeEvent
import sylatro.ua.fasttaxidriver.events.notifications.ClientGoOutEvent
import sylatro.ua.fasttaxidriver.events.notifications.ClientLingerEvent
import sylatro.ua.fasttaxidriver.events.notifications.DeleteAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.DeleteFreeOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.DeleteReservedOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.LowActivityRatingEvent
import sylatro.ua.fasttaxidriver.events.notifications.LowBalanceEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewFreeOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewMessageEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewReservedOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.OnlinePaymentFailedEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledCompensationEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCompletedCompensationEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderReloadEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderTransferredEvent
import sylatro.ua.fasttaxidriver.events.notifications.PenaltyCancelEvent
import sylatro.ua.fasttaxidriver.events.notifications.PenaltySetEvent
import sylatro.ua.fasttaxidriver.events.notifications.PriorityOrdersCountLeft
import sylatro.ua.fasttaxidriver.events.notifications.PriorityTimeoutEvent
import sylatro.ua.fasttaxidriver.events.notifications.RemoveQueueNonTakeEvent
import sylatro.ua.fasttaxidriver.events.notifications.RemoveQueueRejectEvent
import sylatro.ua.fasttaxidriver.events.notifications.SetPriorityEvent
import sylatro.ua.fasttaxidriver.events.notifications.UnreadMessagesEvent
import sylatro.ua.fasttaxidriver.events.notifications.UnsetPriorityEvent
import sylatro.ua.fasttaxidriver.events.notifications.UpdatePositionEvent
import sylatro.ua.fasttaxidriver.events.notifications.UpdateQueueEvent
import sylatro.ua.fasttaxidriver.events.notifications.UpdateStatusEvent
import sylatro.ua.fasttaxidriver.events.taximeter.CancelTaximeter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.getUniquePseudoId
import sylatro.ua.fasttaxidriver.model.NotificationEvent
import sylatro.ua.fasttaxidriver.network.response.AddFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.AskConferenceResponseEvent
import sylatro.ua.fasttaxidriver.network.response.AtAddressResponseEvent
import sylatro.ua.fasttaxidriver.network.response.BeLaterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.BlacklistAdvanceOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.BlacklistFreeOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.CallMeResponseEvent
import sylatro.ua.fasttaxidriver.network.response.CancelOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.CancelReasonsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.CancelReservationResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ChangeCarResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ChangeProfileResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ChangeServicesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ClientRegisterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.DeleteFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.DeleteMessageResponseEvent
import sylatro.ua.fasttaxidriver.network.response.DriversOnMapResponseEvent
import sylatro.ua.fasttaxidriver.network.response.EditFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.FinishTripResponseEvent
import sylatro.ua.fasttaxidriver.network.response.FreeRideCheckResponseEvent
import sylatro.ua.fasttaxidriver.network.response.FreeRideFinishResponseEvent
import sylatro.ua.fasttaxidriver.network.response.FreeRideStartResponseEvent
import sylatro.ua.fasttaxidriver.network.response.FundsTransferResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetActionsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetCarsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetCategoriesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetCurrentOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetEarningResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetFiltersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetFinancePeriodsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetMessagesForOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetMessagesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetNewsDetailsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetNewsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPartnerDetailsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPartnersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPaymentTypesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPhoneLastOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetPriceZonesResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetProfileResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetSectorsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetSettingsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetTaxiListResponseEvent
import sylatro.ua.fasttaxidriver.network.response.GetTransactionsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadAdvanceOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadFreeOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LoadReservedOrdersResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LogOffResponseEvent
import sylatro.ua.fasttaxidriver.network.response.LogOnResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageAllResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageClientResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageDriverResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent
import sylatro.ua.fasttaxidriver.network.response.OrderDetailsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.PauseResponseEvent
import sylatro.ua.fasttaxidriver.network.response.QueueAddResponseEvent
import sylatro.ua.fasttaxidriver.network.response.QueueCountResponseEvent
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveAllResponseEvent
import sylatro.ua.fasttaxidriver.network.response.QueueRemoveResponseEvent
import sylatro.ua.fasttaxidriver.network.response.QueueShowResponseEvent
import sylatro.ua.fasttaxidriver.network.response.RecalculateResponseEvent
import sylatro.ua.fasttaxidriver.network.response.RejectOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.ReserveOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.RouteToOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SearchAddressObjectResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SendSmsResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetClientBalanceResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetDefaultFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetPaymentTypeResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetRankApplicationResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SetSearchDistanceResponseEvent
import sylatro.ua.fasttaxidriver.network.response.SosResponseEvent
import sylatro.ua.fasttaxidriver.network.response.StartTripResponseEvent
import sylatro.ua.fasttaxidriver.network.response.TakeFreeOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.TakeOrderResponseEvent
import sylatro.ua.fasttaxidriver.network.response.TrackingResponseEvent

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus

/**
 * Each instance builds its own HTTP client and socket and connects from its constructor, so
 * creating one starts network activity at once. After closeConnection, the instance neither
 * reconnects nor listens again.
 */
class SocketManager {

    /**
     * Log tag passed to every FL call in this class. Its text differs from the class name, so logs
     * are found under this value.
     */
    private val TAG = "SocketListener"
    /**
     * Assigned in init before any listener is wired, and nothing in this class resets it. Every
     * use still goes through ?. so with a null value the listeners, sends and close would silently
     * do nothing.
     */
    private var rxWebSocket: RxWebSocket? = null
    /**
     * Delay in milliseconds between a close or failure and the next connect. The 5000 passed to
     * postDelayed means a retry five seconds later, repeated after each further failure while
     * isFinished stays false.
     */
    private val RECONNECT_DELAY = 5000L
    /**
     * Receives the first open event and then completes. Being a ReplaySubject, it replays that
     * event and the completion to subscribers that arrive after the socket opened. An error on the
     * onOpen stream reaches them as an error instead.
     */
    private val subject: ReplaySubject<Any> = ReplaySubject.create()
    /**
     * True from an open event until the next closing, closed or failure event, and sendData
     * refuses to send while it is false. It is written only inside the main-thread listener
     * callbacks.
     */
    private var isConnected = false
    /**
     * Set only by closeConnection and never cleared. Once the connection is closed on purpose, the
     * closing and failure handlers no longer schedule reconnects or post ConnectionLost.
     */
    private var isFinished = false
    /**
     * Bound to the main looper, so the delayed reconnect runs on the main thread, the same thread
     * the listener callbacks are observed on.
     */
    private val handler = WeakHandler(Looper.getMainLooper())
    /**
     * Kept as one Runnable instance so closeConnection can cancel a pending retry with
     * removeCallbacks. A new lambda for each post could not be removed that way.
     */
    private val reconnectTask = Runnable { openConnection() }
    /**
     * Holds the five listener subscriptions, the close subscription and every send that track
     * still counts as pending. Clearing it in closeConnection disposes all of them at once.
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        // Connect, read and write each time out after 30 seconds. The 15 second ping interval
        // makes OkHttp send ping frames on the open socket, so an idle link still carries traffic.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .pingInterval(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // The endpoint is read once here, so a later change to GlobalData.serverEndPoint only
        // affects a SocketManager created afterwards.
        rxWebSocket = RxWebSocket(client, GlobalData.serverEndPoint.toString())
        // All listeners are attached before openConnection calls connect, so they are in place
        // when the first open, message or failure is reported.
        onOpen()
        onClosing()
        onClosed()
        onFailure()
        onMessage()
        openConnection()
    }

    /**
     * Handles each successful open: it marks the socket connected, posts ConnectionEstablished,
     * sends the auth request and feeds the isSocketOpen subject. Because auth runs on every open,
     * each reconnect authenticates again with whatever credentials GlobalData holds at that
     * moment.
     */
    private fun onOpen() {
        val disposable = rxWebSocket?.onOpen()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Connected")
                    isConnected = true
                    EventBus.getDefault().post(ConnectionEstablished())
                    auth()
                    // After onComplete the subject ignores further values, so only the first open
                    // after construction is replayed to isSocketOpen subscribers. Later reconnects
                    // are visible only through ConnectionEstablished.
                    subject.onNext(it)
                    subject.onComplete()
                },
                {
                    // An error on the open stream is forwarded to the subject, so callers waiting
                    // on isSocketOpen get a failure. This listener subscription itself ends with
                    // that error.
                    subject.onError(it)
                    FL.e(TAG, "Failed: " + it.message)
                })
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Subscribers get the first open event followed by completion, whether the socket opened
     * before or after they subscribed, or the open stream's error if it failed.
     */
    val isSocketOpen: ReplaySubject<Any>
        get() = subject

    /**
     * Runs when the socket begins closing. Unless closeConnection has set isFinished, it schedules
     * openConnection five seconds later on the main thread and posts ConnectionLost. This path
     * reconnects after a close, because onClosed only clears the flag.
     */
    private fun onClosing() {
        val disposable = rxWebSocket
            ?.onClosing()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Closing")
                    isConnected = false
                    if (!isFinished) {
                        handler.postDelayed(reconnectTask, RECONNECT_DELAY)
                        EventBus.getDefault().post(ConnectionLost())
                    }
                },
                {
                    FL.e(TAG, "Failed: " + it.message)

                })
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Only clears isConnected. This handler schedules no reconnect and posts no event; both are
     * left to onClosing and onFailure.
     */
    private fun onClosed() {
        val disposable = rxWebSocket
            ?.onClosed()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "Closed")
                    isConnected = false
                },
                {
                FL.e(TAG, "Failed: " + it.message)
                })
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Runs when a connect attempt or an open socket fails, including failed reconnects. Each
     * failure posts another delayed openConnection and another ConnectionLost, so while isFinished
     * is false the manager keeps retrying with five seconds between a failure and the next
     * attempt.
     */
    private fun onFailure() {
        val disposable = rxWebSocket
            ?.onFailure()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    FL.d(TAG, "onFailure")
                    isConnected = false
                    if (!isFinished) {
                        FL.i(TAG, "Trying to reconnect")
                        handler.postDelayed(reconnectTask, RECONNECT_DELAY)
                        EventBus.getDefault().post(ConnectionLost())
                    }
               },
                {
                    FL.e(TAG, "Failed: " + it.message)})
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Subscribes to text frames and routes each one by its command. The when compares the command
     * with Command names in order and takes the first match, and a command with no branch is
     * dropped without a log. Pushes become EventBus events, many confirmed to the server with
     * their serviceMessageId. Replies are wrapped in a response event and passed to the post
     * method of the matching Requests entry.
     */
    private fun onMessage() {
        val disposable = rxWebSocket
            ?.onTextMessage()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                val response = it.text
                // Any exception during parsing or dispatch is caught here and printed. Without
                // this, a throw inside the onNext lambda would end the whole text-frame
                // subscription, and no later frame would be handled.
                try {
                    // A new Gson is built for each frame. Gson returns null for empty input, and
                    // a null event is skipped here. Invalid JSON throws and ends in the
                    // catch below.
                    val event: NotificationEvent? = GsonBuilder().create().fromJson(response, NotificationEvent::class.java)
                    if (event == null) return@subscribe
                    when {
                        // POSITION: a missing positions list becomes an empty list, so
                        // GlobalData.positions is replaced either way. Both the position and the
                        // status views are then told to refresh.
                        event?.command == Command.POSITION.toString() -> {
                            val positions = when {
                                event.data?.positions != null -> event.data!!.positions
                                else -> arrayListOf()
                            }
                            GlobalData.positions = positions
                            EventBus.getDefault().post(UpdatePositionEvent())
                            EventBus.getDefault().post(UpdateStatusEvent())
                        }
                        // NEW_QUEUE reads no data and sends no confirmation; it only tells
                        // listeners to reload the queue.
                        event?.command == Command.NEW_QUEUE.toString() -> EventBus.getDefault().post(UpdateQueueEvent())
                        // NEW_MESSAGE: the message is confirmed first whenever it has an id,
                        // whatever the app does with it afterwards.
                        event?.command == Command.NEW_MESSAGE.toString() -> {
                            event.data?.let { data ->
                                data.message?.let { message ->
                                    message.id?.let { confirmMessage(it) }
                                }
                            }
                            // Delivery needs both a NewMessageEvent subscriber and a loaded
                            // activity. Otherwise the message is only counted in
                            // GlobalData.newMessagesCount so it can be shown as unread later.
                            if (EventBus.getDefault().hasSubscriberForEvent(NewMessageEvent::class.java) && GlobalData.isActivityLoaded) {
                                val from = event.data?.message?.from
                                // This reads as (from is client and the client chat is open) or
                                // (from is not client and the general message screen is open). For
                                // example, from = operator with isMessageFragment true refreshes
                                // the open list through UpdateMessageList, while from = client
                                // with only the general screen open goes to NewMessageEvent. A
                                // null sender counts as not client.
                                if (from == "client" && GlobalData.isClientMessageFragment || (from != "client" && GlobalData.isMessageFragment)) {
                                    EventBus.getDefault().post(UpdateMessageList())
                                } else {
                                    // The event carries the parsed message object itself, so the
                                    // receiving screen gets the full message rather than an id.
                                    EventBus.getDefault().post(event.data?.message?.let { NewMessageEvent(it) })
                                }
                            } else {
                                GlobalData.newMessagesCount += 1
                            }
                        }
                        // ORDER_TRANSFERRED: the event needs an orderId, but the confirmation is
                        // sent whenever serviceMessageId is present, even without an order id.
                        event?.command == Command.ORDER_TRANSFERRED.toString() -> {
                            event.data?.orderId?.let { EventBus.getDefault().post(OrderTransferredEvent(it)) }
                            event.data?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        event?.command == Command.ORDER_CANCELLED.toString() -> {
                            event.data?.orderId?.let {
                                // If code or type is missing, no event is posted. The
                                // confirmation on the next line is still sent.
                                val code = event.data?.code
                                val type = event.data?.type
                                if (code != null && type != null) EventBus.getDefault().post(OrderCanceledEvent(it, code, type))
                            }
                            event.data?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        // From here through ORDER_COMPENSATION, each push posts its event and
                        // confirms serviceMessageId. The confirmation never depends on whether the
                        // event's own fields were present.
                        event?.command == Command.ADVANCE_ORDER_CANCELLED.toString() -> {
                            EventBus.getDefault().post(AdvanceOrderCanceledEvent())
                            event.data?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        event?.command == Command.LOW_BALANCE.toString() -> {
                            EventBus.getDefault().post(LowBalanceEvent())
                            event.data?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        event?.command == Command.LOW_ACTIVITY_RATING.toString() -> {
                        EventBus.getDefault().post(LowActivityRatingEvent())
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        event?.command == Command.PRIORITY_TIMEOUT.toString() -> {
                        EventBus.getDefault().post(PriorityTimeoutEvent())
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // UNREAD_MESSAGES passes the server's messagesCount into the event. The
                        // local GlobalData.newMessagesCount is not touched here.
                        event?.command == Command.UNREAD_MESSAGES.toString() -> {
                        EventBus.getDefault().post(event.data?.messagesCount?.let { UnreadMessagesEvent(it) })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // AUTO_UN_PAUSE and AUTO_QUEUE_REMOVE read the same interval field and
                        // differ only in the event class they build.
                        event?.command == Command.AUTO_UN_PAUSE.toString() -> {
                        EventBus.getDefault().post(event.data?.interval?.let { AutoUnPauseEvent(it) })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        event?.command == Command.AUTO_QUEUE_REMOVE.toString() -> {
                        EventBus.getDefault().post(event.data?.interval?.let { AutoRemoveQueueEvent(it) })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        event?.command == Command.AUTO_UNSET_PAYMENT.toString() -> {
                        EventBus.getDefault().post(AutoUnsetPaymentTypeEvent())
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // NON_TAKEN_REMOVE_QUEUE and REJECTED_REMOVE_QUEUE both pass ordersCount
                        // and differ only in the event class.
                        event?.command == Command.NON_TAKEN_REMOVE_QUEUE.toString() -> {
                        EventBus.getDefault().post(event.data?.ordersCount?.let { RemoveQueueNonTakeEvent(it) })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        event?.command == Command.REJECTED_REMOVE_QUEUE.toString() -> {
                        EventBus.getDefault().post(event.data?.ordersCount?.let { RemoveQueueRejectEvent(it) })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // The penalty event is built only when both penaltyText and penaltyAmount
                        // are present. The text is the outer it and goes first; the amount is it1
                        // and goes second.
                        event?.command == Command.SET_PENALTY.toString() -> {
                        EventBus.getDefault().post(event.data?.penaltyText?.let { event.data?.penaltyAmount?.let { it1 ->
                            PenaltySetEvent(it,
                                it1
                            )
                        } })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // CANCEL_PENALTY reads the same two fields in the same order as
                        // SET_PENALTY; only the event class differs.
                        event?.command == Command.CANCEL_PENALTY.toString() -> {
                        EventBus.getDefault().post(event.data?.penaltyText?.let { event.data?.penaltyAmount?.let { it1 ->
                            PenaltyCancelEvent(it,
                                it1
                            )
                        } })
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                    }
                        // AUTO_CLOSE_ORDER: from here on the confirmation goes out before the
                        // event is posted. The order id is handed to CancelTaximeter.
                        event?.command == Command.AUTO_CLOSE_ORDER.toString() -> {
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                        EventBus.getDefault().post(event.data?.orderId?.let { CancelTaximeter(it) })
                    }
                        // AUTO_AT_ADDRESS confirms first, then passes the order id to
                        // AtAddressStartedEvent.
                        event?.command == Command.AUTO_AT_ADDRESS.toString() -> {
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                        EventBus.getDefault().post(event.data?.orderId?.let { AtAddressStartedEvent(it) })
                    }
                        event?.command == Command.ORDER_ALREADY_TAKEN.toString() -> {
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                        EventBus.getDefault().post(OrderAlreadyTakenEvent())
                    }
                        event?.command == Command.RELOAD_ORDER.toString() -> {
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                        EventBus.getDefault().post(OrderReloadEvent())
                    }
                        event?.command == Command.ONLINE_PAYMENT_FAILED.toString() -> {
                        event.data?.serviceMessageId?.let { confirmNotification(it) }
                        EventBus.getDefault().post(OnlinePaymentFailedEvent())
                    }
                        event?.command == Command.CLIENT_GO_OUT.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(ClientGoOutEvent())
                    }
                        event?.command == Command.CLIENT_LINGER.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(event.data?.interval?.let { ClientLingerEvent(it) })
                    }
                        // PRIORITY_ORDERS_LEFT is the only push event here built without any
                        // presence check. ordersCount and availToTime are passed as they are, so
                        // its listeners must handle nulls.
                        event?.command == Command.PRIORITY_ORDERS_LEFT.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(
                            PriorityOrdersCountLeft(
                                event.data?.ordersCount,
                                event.data?.availToTime
                            )
                        )
                    }
                        // SET_PRIORITY needs both minutes and ordersCount, with minutes as the
                        // first constructor argument.
                        event?.command == Command.SET_PRIORITY.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(
                            event.data?.minutes?.let {
                                event.data?.ordersCount?.let { it1 ->
                                    SetPriorityEvent(
                                        it,
                                        it1
                                    )
                                }
                            })
                    }
                        event?.command == Command.UNSET_PRIORITY.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(UnsetPriorityEvent())
                    }
                        // CLIENT_COMPENSATION sends only amount. ORDER_COMPENSATION below also
                        // needs left, with amount first.
                        event?.command == Command.CLIENT_COMPENSATION.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(event.data?.amount?.let {
                            OrderCanceledCompensationEvent(
                                it
                            )
                        })
                    }
                        event?.command == Command.ORDER_COMPENSATION.toString() -> {
                        event.data?.serviceMessageId?.let {
                            confirmNotification(
                                it
                            )
                        }
                        EventBus.getDefault().post(event.data?.amount?.let { event.data?.left?.let { it1 ->
                            OrderCompletedCompensationEvent(
                                it,
                                it1
                            )
                        } })
                    }
                        // STATUS overwrites GlobalData.status even with null when the field is
                        // missing. It then posts the same UpdateStatusEvent that POSITION
                        // triggers.
                        event?.command == Command.STATUS.toString() -> {
                            GlobalData.status = event.data?.status
                            EventBus.getDefault().post(UpdateStatusEvent())
                        }
                        // NEW_ORDER, ORDER_YOURS, ADVANCE_ORDER_YOURS and RELOAD_TAXIMETER read
                        // serviceMessageId from the order object, not from data, so nothing is
                        // confirmed when the order is missing.
                        event?.command == Command.NEW_ORDER.toString() -> {
                            EventBus.getDefault().post(event.data?.order?.let { NewOrderEvent(it) })
                            event.data?.order?.let {
                                it.serviceMessageId?.let { it1 -> confirmNotification(it1) }
                            }
                        }
                        event?.command == Command.ORDER_YOURS.toString() -> {
                            // ORDER_YOURS and ADVANCE_ORDER_YOURS both post LoadLastOrder, so
                            // listeners cannot tell them apart by event type.
                            EventBus.getDefault().post(event.data?.order?.let { LoadLastOrder(it) })
                            if (event.data?.order != null) event.data?.order?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        event?.command == Command.ADVANCE_ORDER_YOURS.toString() -> {
                            EventBus.getDefault().post(event.data?.order?.let { LoadLastOrder(it) })
                            if (event.data?.order != null) event.data?.order?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        // CLEAR_ORDERS reads no data and sends no confirmation.
                        event?.command == Command.CLEAR_ORDERS.toString() -> clearOrders()

                        event?.command == Command.RELOAD_TAXIMETER.toString() -> {
                            EventBus.getDefault().post(event.data?.order?.let { ReloadTaximeter(it) })
                            if (event.data?.order != null) event.data?.order?.serviceMessageId?.let { confirmNotification(it) }
                        }
                        // The new free, advance and reserved order pushes, and the delete and
                        // active-list pushes after them, send no confirmation. The three new-order
                        // branches post nothing when order is absent.
                        event?.command == Command.NEW_FREE_ORDER.toString() -> {
                            event.data?.order?.let {
                                EventBus.getDefault().post(NewFreeOrderEvent(it))
                            }
                        }
                        event?.command == Command.NEW_ADVANCE_ORDER.toString() -> {
                            event.data?.order?.let {
                                EventBus.getDefault().post(NewAdvanceOrderEvent(it))
                            }
                        }
                        event?.command == Command.NEW_RESERVED_ORDER.toString() -> {
                            event.data?.order?.let {
                                EventBus.getDefault().post(NewReservedOrderEvent(it))
                            }
                        }
                        event?.command == Command.DELETE_FREE_ORDER.toString() -> EventBus.getDefault().post(event.data?.order?.let { DeleteFreeOrderEvent(it) })
                        event?.command == Command.DELETE_ADVANCE_ORDER.toString() -> EventBus.getDefault().post(event.data?.order?.let { DeleteAdvanceOrderEvent(it) })
                        event?.command == Command.DELETE_RESERVED_ORDER.toString() -> EventBus.getDefault().post(event.data?.order?.let { DeleteReservedOrderEvent(it) })
                        // ACTIVE_ORDERS and ACTIVE_FREE_RIDES both carry the orderIds list, each
                        // in its own event class.
                        event?.command == Command.ACTIVE_ORDERS.toString() -> EventBus.getDefault().post(event.data?.orderIds?.let { ActiveOrdersEvent(it) })
                        event?.command == Command.ACTIVE_FREE_RIDES.toString() -> EventBus.getDefault().post(event.data?.orderIds?.let { ActiveFreeRidesEvent(it) })

                        // From SETTINGS on, every branch handles a reply. The relevant data
                        // fields, each possibly null, are wrapped in the response event and passed
                        // to the post of the Requests entry of matching name, and none of these
                        // branches confirms anything. SETTINGS passes eight fields in the order
                        // shown.
                        event?.command == Command.SETTINGS.toString() -> {
                            Requests.getSettings.post(
                                GetSettingsResponseEvent(
                                    event.data?.settings,
                                    event.data?.prices,
                                    event.data?.servicePrices,
                                    event.data?.holidayPrices,
                                    event.data?.mandatoryIntervals,
                                    event.data?.freeIntervals,
                                    event.data?.order,
                                    event.data?.filters
                                )
                            )
                        }
                        event?.command == Command.SECTORS.toString() -> Requests.getSectors.post(GetSectorsResponseEvent(event.data?.sectors))
                        event?.command == Command.PRICE_ZONES.toString() -> Requests.getPriceZones.post(GetPriceZonesResponseEvent(event.data?.priceZones))
                        event?.command == Command.QUEUE_ADD.toString() -> Requests.queueAdd.post(QueueAddResponseEvent(event.data?.response))
                        event?.command == Command.QUEUE_REMOVE.toString() -> Requests.queueRemove.post(QueueRemoveResponseEvent(event.data?.response))
                        event?.command == Command.QUEUE_REMOVE_ALL.toString() -> Requests.queueRemoveAll.post(QueueRemoveAllResponseEvent(event.data?.response))
                        event?.command == Command.QUEUE_SHOW.toString() -> Requests.queueShow.post(QueueShowResponseEvent(event.data?.queueDetails, event.data?.sectorId))
                        // GET_POSITIONS answers queueGet: the queue field is wrapped as
                        // QueueCountResponseEvent.
                        event?.command == Command.GET_POSITIONS.toString() -> Requests.queueGet.post(QueueCountResponseEvent(event.data?.queue))
                        event?.command == Command.ORDER_AT_ADDRESS.toString() -> Requests.atAddress.post(AtAddressResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_START_TRIP.toString() -> Requests.startTrip.post(StartTripResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_FINISH_TRIP.toString() -> Requests.finishTrip.post(FinishTripResponseEvent(event.data?.response))
                        event?.command == Command.SOS.toString() -> Requests.sos.post(SosResponseEvent(event.data?.response))
                        event?.command == Command.SET_SEARCH_DISTANCE.toString() -> Requests.setSearchDistance.post(SetSearchDistanceResponseEvent(event.data?.response))
                        event?.command == Command.CALL_ME.toString() -> Requests.callMe.post(CallMeResponseEvent(event.data?.response))
                        event?.command == Command.LOGOFF.toString() -> Requests.logOff.post(LogOffResponseEvent(event.data?.response))
                        event?.command == Command.GET_MESSAGES.toString() -> Requests.getMessages.post(GetMessagesResponseEvent(event.data?.messages))
                        event?.command == Command.GET_MESSAGES_FOR_ORDER.toString() -> Requests.getMessagesForOrder.post(GetMessagesForOrderResponseEvent(event.data?.messages))
                        event?.command == Command.DELETE_MESSAGE.toString() -> Requests.deleteMessage.post(DeleteMessageResponseEvent(event.data?.response))
                        event?.command == Command.MESSAGE_DRIVER.toString() -> Requests.messageDriver.post(MessageDriverResponseEvent(event.data?.response))
                        event?.command == Command.MESSAGE_ALL.toString() -> Requests.messageAll.post(MessageAllResponseEvent(event.data?.response))
                        event?.command == Command.MESSAGE_OPERATOR.toString() -> Requests.messageOperator.post(MessageOperatorResponseEvent(event.data?.response))
                        event?.command == Command.MESSAGE_CLIENT.toString() -> Requests.messageClient.post(MessageClientResponseEvent(event.data?.response))
                        event?.command == Command.GET_PROFILE.toString() -> Requests.getProfile.post(GetProfileResponseEvent(event.data?.profile))
                        // GET_START_PROFILE builds the same response type as GET_PROFILE but posts
                        // it to getStartProfile, so the two requests get separate replies.
                        event?.command == Command.GET_START_PROFILE.toString() -> Requests.getStartProfile.post(GetProfileResponseEvent(event.data?.profile))
                        event?.command == Command.GET_CARS.toString() -> Requests.getCars.post(GetCarsResponseEvent(event.data?.cars))
                        event?.command == Command.LOGON.toString() -> Requests.logOn.post(LogOnResponseEvent(event.data?.response))
                        event?.command == Command.TRANSACTIONS.toString() -> Requests.getTransactions.post(GetTransactionsResponseEvent(event.data?.transactions))
                        event?.command == Command.GET_PAYMENTS_LIST.toString() -> Requests.getPaymentTypes.post(GetPaymentTypesResponseEvent(event.data?.mandatoryPayments, event.data?.selectablePayments))
                        event?.command == Command.SET_PAYMENT.toString() -> Requests.setPaymentType.post(SetPaymentTypeResponseEvent(event.data?.response))
                        event?.command == Command.DRIVERS_ON_MAP.toString() -> Requests.driversOnMap.post(DriversOnMapResponseEvent(event.data?.driversOnMap))
                        event?.command == Command.CHANGE_SERVICES.toString() -> Requests.changeServices.post(ChangeServicesResponseEvent(event.data?.response))
                        event?.command == Command.CHANGE_PROFILE.toString() -> Requests.changeProfile.post(ChangeProfileResponseEvent(event.data?.response))
                        event?.command == Command.CHANGE_CAR.toString() -> Requests.changeCar.post(ChangeCarResponseEvent(event.data?.response))
                        event?.command == Command.SET_RANK_APPLICATION.toString() -> Requests.setRankApplication.post(SetRankApplicationResponseEvent(event.data?.response))
                        event?.command == Command.GET_ACTIONS.toString() -> Requests.getActions.post(GetActionsResponseEvent(event.data?.actions))
                        event?.command == Command.GET_EARNING.toString() -> Requests.getEarning.post(GetEarningResponseEvent(event.data?.earnings))
                        event?.command == Command.GET_FINANCES_PERIODS.toString() -> Requests.getFinancePeriods.post(GetFinancePeriodsResponseEvent(event.data?.periods))
                        event?.command == Command.PAUSE.toString() -> Requests.pause.post(PauseResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_BE_LATER.toString() -> Requests.beLater.post(BeLaterResponseEvent(event.data?.response))
                        event?.command == Command.ASK_CONFERENCE.toString() -> Requests.askConference.post(AskConferenceResponseEvent(event.data?.response))
                        event?.command == Command.SEND_SMS.toString() -> Requests.sendSms.post(SendSmsResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_DETAILS.toString() -> Requests.orderDetails.post(OrderDetailsResponseEvent(event.data?.orderDetails))
                        event?.command == Command.RESERVE_ORDER.toString() -> Requests.reserveOrder.post(ReserveOrderResponseEvent(event.data?.response))
                        event?.command == Command.CANCEL_RESERVATION.toString() -> Requests.cancelReservation.post(CancelReservationResponseEvent(event.data?.response))
                        event?.command == Command.TAKE_FREE_ORDER.toString() -> Requests.takeFreeOrder.post(TakeFreeOrderResponseEvent(event.data?.response))
                        event?.command == Command.TAKE_ORDER.toString() -> Requests.takeOrder.post(TakeOrderResponseEvent(event.data?.response))
                        event?.command == Command.REJECT_ORDER.toString() -> Requests.rejectOrder.post(RejectOrderResponseEvent(event.data?.response))
                        event?.command == Command.SET_CLIENT_BALANCE.toString() -> Requests.setClientBalance.post(SetClientBalanceResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_CANCEL.toString() -> Requests.cancelOrder.post(CancelOrderResponseEvent(event.data?.response))
                        event?.command == Command.ORDER_CANCEL_REASONS.toString() -> Requests.cancelReasons.post(CancelReasonsResponseEvent(event.data?.cancelReasons))
                        event?.command == Command.SEARCH_ADDRESS_OBJECT.toString() -> Requests.searchAddressObject.post(SearchAddressObjectResponseEvent(event.data?.searchResults))
                        event?.command == Command.TAXI_LIST.toString() -> Requests.getTaxiList.post(GetTaxiListResponseEvent(event.data?.taxis))
                        // TRACKING ignores the frame's data and reports
                        // SystemClock.elapsedRealtime at arrival. That is monotonic milliseconds
                        // since boot, unaffected by wall-clock changes.
                        event?.command == Command.TRACKING.toString() -> Requests.tracking.post(TrackingResponseEvent(SystemClock.elapsedRealtime()))
                        event?.command == Command.FUNDS_TRANSFER.toString() -> Requests.fundsTransfer.post(FundsTransferResponseEvent(event.data?.response))
                        // ADDRESS_BY_LAT_LON reuses SearchAddressObjectResponseEvent, filled from
                        // addresses instead of searchResults, and posts it to addressByLatLon.
                        event?.command == Command.ADDRESS_BY_LAT_LON.toString() -> Requests.addressByLatLon.post(SearchAddressObjectResponseEvent(event.data?.addresses))
                        event?.command == Command.CURRENT_ORDERS.toString() -> Requests.currentOrders.post(GetCurrentOrdersResponseEvent(event.data?.orders))
                        event?.command == Command.FREE_ORDERS_LIST.toString() -> Requests.loadFreeOrders.post(LoadFreeOrdersResponseEvent(event.data?.response))
                        event?.command == Command.ADVANCE_ORDERS_LIST.toString() -> Requests.loadAdvanceOrders.post(LoadAdvanceOrdersResponseEvent(event.data?.response))
                        event?.command == Command.RESERVED_ORDERS_LIST.toString() -> Requests.loadReservedOrders.post(LoadReservedOrdersResponseEvent(event.data?.response))
                        event?.command == Command.BLACKLIST_FREE_ORDER.toString() -> Requests.blacklistFreeOrder.post(BlacklistFreeOrderResponseEvent(event.data?.response))
                        event?.command == Command.BLACKLIST_ADVANCE_ORDER.toString() -> Requests.blacklistAdvanceOrder.post(BlacklistAdvanceOrderResponseEvent(event.data?.response))
                        event?.command == Command.RECALCULATE.toString() -> Requests.recalculate.post(RecalculateResponseEvent(event.data?.recalculation))
                        event?.command == Command.NEWS_LIST.toString() -> Requests.getNewsList.post(GetNewsResponseEvent(event.data?.news))
                        event?.command == Command.NEWS_DETAILS.toString() -> Requests.getNewsDetails.post(GetNewsDetailsResponseEvent(event.data?.newsDetails))
                        event?.command == Command.REGISTER_CLIENT.toString() -> Requests.clientRegister.post(ClientRegisterResponseEvent(event.data?.response))
                        event?.command == Command.GET_PHONE_LAST_ORDER.toString() -> Requests.getPhoneLastOrder.post(GetPhoneLastOrderResponseEvent(event.data?.response))
                        event?.command == Command.PARTNERS_CATEGORIES_LIST.toString() -> Requests.getCategories.post(GetCategoriesResponseEvent(event.data?.categories))
                        event?.command == Command.PARTNERS_LIST.toString() -> Requests.getPartners.post(GetPartnersResponseEvent(event.data?.partners))
                        event?.command == Command.PARTNER_DETAILS.toString() -> Requests.getPartnerDetails.post(GetPartnerDetailsResponseEvent(event.data?.partnerDetails))
                        event?.command == Command.FILTERS_LIST.toString() -> Requests.getFilters.post(GetFiltersResponseEvent(event.data?.filters))
                        event?.command == Command.FILTER_DELETE.toString() -> Requests.deleteFilter.post(DeleteFilterResponseEvent(event.data?.response))
                        event?.command == Command.FILTER_SET_DEFAULT.toString() -> Requests.setDefaultFilter.post(SetDefaultFilterResponseEvent(event.data?.response))
                        event?.command == Command.FILTER_ADD.toString() -> Requests.addFilter.post(AddFilterResponseEvent(event.data?.response))
                        event?.command == Command.FILTER_EDIT.toString() -> Requests.editFilter.post(EditFilterResponseEvent(event.data?.response))
                        // ROUTE_TO_ORDER and ROUTE share RouteToOrderResponseEvent and the route
                        // field but post to different Requests entries.
                        event?.command == Command.ROUTE_TO_ORDER.toString() -> Requests.routeToOrder.post(RouteToOrderResponseEvent(event.data?.route))
                        event?.command == Command.ROUTE.toString() -> Requests.route.post(RouteToOrderResponseEvent(event.data?.route))
                        event?.command == Command.FREE_RIDE_START.toString() -> Requests.freeRideStart.post(FreeRideStartResponseEvent(event.data?.response))
                        event?.command == Command.FREE_RIDE_FINISH.toString() -> Requests.freeRideFinish.post(FreeRideFinishResponseEvent(event.data?.response))
                        event?.command == Command.FREE_RIDE_CHECK.toString() -> Requests.freeRideCheck.post(FreeRideCheckResponseEvent(event.data?.response))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, {
                    // The stream's error handler only prints. After an error the text-frame
                    // subscription has ended, and nothing here sets it up again.
                    it.printStackTrace()
                })
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Calls connect on the same RxWebSocket each time. Both init and the delayed reconnectTask use
     * it, so every retry reuses the listeners wired in init.
     */
    private fun openConnection() {
        rxWebSocket?.connect()
    }

    /**
     * isFinished is set and any pending retry is removed before close is requested. The closing or
     * failure callbacks that follow therefore neither reconnect nor post ConnectionLost.
     */
    fun closeConnection() {
        isFinished = true
        handler.removeCallbacks(reconnectTask)
        // Close runs on the computation scheduler, and either outcome clears the composite. That
        // disposes the listeners and pending tracked sends, so this instance no longer receives
        // frames or reacts to socket events.
        val disposable = rxWebSocket?.close()
            ?.subscribeOn(Schedulers.computation())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                FL.d(TAG, "Socket closed")
                compositeDisposable.clear()
            }, {
                FL.e(TAG, "Failed to close socket")
                it.printStackTrace()
                compositeDisposable.clear()
            })

        // Added after subscribe returns. The result arrives later on the main thread, so the clear
        // in the callbacks also disposes this subscription.
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * Public send path. It returns the Single from sendMessage, or one that fails with a bare
     * Throwable when there is no socket or isConnected is false. The caller must subscribe to get
     * the result. These sends are not tracked in the composite, so closeConnection does not
     * dispose them.
     */
    fun sendData(message: Any): Single<Boolean> {
        FL.d(TAG, "Send message: $message")
        var single = rxWebSocket?.sendMessage(message)
        // The check runs after sendMessage has been called. When disconnected, that Single is
        // discarded and the caller gets the failing one instead.
        if (single == null || !isConnected) {
            single = Single.create { it.onError(Throwable()) }
        }

        return single
    }

    /**
     * Sends the CONNECT request only when username, password and token are all set. Otherwise the
     * socket stays open without authentication and no error is reported. The !! operators below
     * rely on this check.
     */
    private fun auth() {
        if (GlobalData.user?.username != null &&
            GlobalData.user?.userPassword != null &&
            GlobalData.user?.userToken != null) {
            // device is the manufacturer and model joined by a space, and os is the Android
            // release string. softVersion and softType are fixed literals.
            val uniqueId = getUniquePseudoId()
            val request = AuthRequest(
                Command.CONNECT.toString(),
                GlobalData.user?.username!!,
                GlobalData.user?.userPassword!!,
                uniqueId,
                "${Build.MANUFACTURER} ${Build.MODEL}",
                Build.VERSION.RELEASE,
                "1.3.01",
                "Android",
                GlobalData.user?.userToken!!
            )
            // Through track, this send stays in the composite only until it finishes. Success is
            // ignored and a failure is only logged.
            track(rxWebSocket?.sendMessage(request))?.subscribe({}, {
                FL.e(TAG, "Error: ${it.message}")
            })
        }
    }

    /**
     * Posts ClearOrders with no payload; this is all the handling CLEAR_ORDERS gets.
     */
    private fun clearOrders() {
        EventBus.getDefault().post(ClearOrders())
    }

    /**
     * Confirms a chat message by sending CONFIRM_MESSAGE with the driver id, or 0 when the user or
     * its id is unknown. It logs success only when sendMessage reports true.
     */
    private fun confirmMessage(messageId: Int) {
        val request = ConfirmationRequest(Command.CONFIRM_MESSAGE.toString(), GlobalData.user?.userId ?: 0, messageId)
        track(rxWebSocket?.sendMessage(request))?.subscribe({
            if (it) FL.d(TAG, "Message $messageId confirmed")
            else FL.e(TAG, "Failed to confirm message $messageId")
        }, {
            FL.e(TAG, "Error: ${it.message}")
        })
    }

    /**
     * Same shape as confirmMessage but sends CONFIRM_NOTIFICATION. It is used for the service
     * message ids of pushes and order notifications.
     */
    private fun confirmNotification(messageId: Int) {
        val request = ConfirmationRequest(Command.CONFIRM_NOTIFICATION.toString(), GlobalData.user?.userId ?: 0, messageId)
        track(rxWebSocket?.sendMessage(request))?.subscribe({
            if (it) FL.d(TAG, "Notification $messageId confirmed")
            else FL.e(TAG, "Failed to confirm notification $messageId")
        }, {
            FL.e(TAG, "Error: ${it.message}")
        })
    }

    /**
     * Keeps a send in compositeDisposable only while it is pending.
     */
    private fun <T> track(single: Single<T>?): Single<T>? {
        // upstream is captured per call, so doFinally removes exactly the disposable added on
        // subscribe. delete removes it without disposing it: a finished send leaves nothing
        // behind, while a send still pending at closeConnection is disposed by clear.
        var upstream: Disposable? = null
        return single
            ?.doOnSubscribe { upstream = it; compositeDisposable.add(it) }
            ?.doFinally { upstream?.let { compositeDisposable.delete(it) } }
    }

    /**
     * JSON body of the CONNECT request. The SerializedName values are the wire keys, so driverCall
     * carries the username and token carries the stored user token.
     */
    private class AuthRequest (@SerializedName("cmd") var command: String,
                        @SerializedName("driverCall") var driverCall: String,
                        @SerializedName("password") var password: String,
                        @SerializedName("deviceId") var deviceId: String,
                        @SerializedName("device") var device: String,
                        @SerializedName("os") var os: String,
                        @SerializedName("softVersion") var softVersion: String,
                        @SerializedName("softType") var softType: String,
                        @SerializedName("token") var token: String
    )

    /**
     * JSON body shared by both confirmation commands: cmd, the driver's user id and the id being
     * confirmed.
     */
    private class ConfirmationRequest (@SerializedName("cmd") var command: String,
                               @SerializedName("driverId") var driverId: Int,
                               @SerializedName("messageId") var messageId: Int
    )
}
