// A stand-in of the dispatch back end of this driver app, for runs and tests on this machine. It replaces the taxi
// service's dispatch server, which cannot be had here: a WebSocket server (Java-WebSocket) at ws://127.0.0.1:<port>/ws/driver
// that takes the app's frames ({"cmd": ..., flat fields}) and answers {"command": ..., "data": {...}} as the app parses them.
// Its state is seeded from stubs/dispatch/seed.json; every reply is computed from the request and that state (accounts and
// device binding, order lists, queues, messages, filters, balances, earnings). Notifications go out when a test asks
// (push and the named helpers) or from the console when it runs alone; the app's confirmations are recorded in the state
// ("confirmations", and "confirmed" on the entries of "notifications").
// Run alone: java stubs.dispatch.DispatchServer [port, default 18080]; the console lists its commands.
package stubs.dispatch

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.java_websocket.WebSocket
import org.java_websocket.drafts.Draft
import org.java_websocket.exceptions.InvalidDataException
import org.java_websocket.framing.CloseFrame
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.handshake.ServerHandshakeBuilder
import org.java_websocket.server.WebSocketServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.lang.reflect.Modifier
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.max

class DispatchServer(private val seedFile: File = defaultSeed()) {
    private val lock = Object()
    private var state = load()
    private val frames = ArrayList<JsonObject>()
    private val awaited = HashSet<Int>()
    private var ws: WebSocketServer? = null
    private var pending: MutableList<Pair<Int?, String>>? = null
    /** Gets a line per frame in and out (main sets it to println). */
    var log: ((String) -> Unit)? = null

    // ---- lifecycle and state, for tests and the start launcher ----

    /** Starts on [port] of the loopback address (0 = a free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val started = CountDownLatch(1)
        var failure: Exception? = null
        val server = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
            override fun onStart() = started.countDown()
            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) { log?.invoke("open ${conn.remoteSocketAddress}") }
            override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) { log?.invoke("closed $code") }
            override fun onMessage(conn: WebSocket, message: String) = receive(conn, message)
            override fun onError(conn: WebSocket?, ex: Exception) {
                log?.invoke("error $ex")
                if (conn == null) { failure = ex; started.countDown() }
            }
            override fun onWebsocketHandshakeReceivedAsServer(conn: WebSocket, draft: Draft, request: ClientHandshake): ServerHandshakeBuilder {
                if (request.resourceDescriptor.substringBefore('?') != PATH) throw InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such path")
                return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request)
            }
        }
        server.isReuseAddr = true
        server.isDaemon = true
        server.start()
        started.await(10, TimeUnit.SECONDS)
        failure?.let { throw it }
        ws = server
        return server.port
    }

    fun stop() { ws?.stop(1000); ws = null }

    /** How many clients are connected. */
    fun connections() = ws?.connections?.size ?: 0

    /** Back to the seed: the state reloaded from the data file, the received frames forgotten. */
    fun reset() = act { state = load(); frames.clear(); awaited.clear() }

    /** A copy of the whole state: drivers, orders (each with its "list"), queues, messages, notifications, confirmations... */
    fun snapshot(): JsonObject = act { state.deepCopy() }

    /** Runs [block] on the live state under the server's lock, e.g. to change a rule or a setting in a test. */
    fun <T> withState(block: (JsonObject) -> T): T = act { block(state) }

    /** Every frame received so far, in order. */
    fun frames(): List<JsonObject> = act { frames.map { it.deepCopy() } }

    fun confirmations(): List<JsonObject> = act { all("confirmations").map { it.deepCopy() } }

    /** The orders of one list: new, offered, current, free, advance, reserved or closed. */
    fun orders(list: String): List<JsonObject> = act { orders().filter { it.s("list") == list }.map { it.deepCopy() } }

    /** Waits up to [timeoutMs] for a frame of [cmd] (received before the call or after) that no earlier call returned. */
    fun awaitFrame(cmd: String, timeoutMs: Long = 10_000): JsonObject? = act {
        val end = System.currentTimeMillis() + timeoutMs
        fun next() = frames.indices.firstOrNull { it !in awaited && frames[it].s("cmd") == cmd }
        var i = next()
        while (i == null && System.currentTimeMillis() < end) { lock.wait(max(1, end - System.currentTimeMillis())); i = next() }
        i?.let { awaited.add(it); frames[it].deepCopy() }
    }

    // ---- notifications: one helper per kind the app handles, each building its data from the state ----

    /**
     * Sends a notification to every connected app: [command] is its wire name (a String, or the app's Command, whose
     * toString is the wire name), [data] a JsonObject or anything Gson turns into one. One the app confirms gets a
     * serviceMessageId (on its order too) unless it has one.
     */
    fun push(command: Any, data: Any? = null) = act { notify(command.toString(), data?.let { GSON.toJsonTree(it).asJsonObject } ?: JsonObject()) }

    @JvmOverloads fun setStatus(statusId: Int, lockedBy: String? = null) = act { driver.put("statusId", statusId).put("lockedBy", lockedBy); sendStatus(driver) }
    fun positions() = act { notify("POSITION", positionsOf(driver), driver.i("id")) }
    fun newQueue() = note("NEW_QUEUE")
    fun offerOrder(id: Int) = act { order(id).put("list", "offered").put("driverId", driver.i("id")); refresh(driver); notify("NEW_ORDER", obj("order" to view(order(id))), driver.i("id")) }
    fun orderYours(id: Int) = act { take(driver, order(id), 0) }
    fun advanceOrderYours(id: Int) = act { take(driver, order(id), 0, "ADVANCE_ORDER_YOURS") }
    fun reloadTaximeter(id: Int) = act { notify("RELOAD_TAXIMETER", obj("order" to view(order(id)))) }
    fun transferOrder(id: Int) = act { close(id, "new", "ORDER_TRANSFERRED") }
    @JvmOverloads fun cancelOrder(id: Int, code: Int = 0, type: Int = 0) = act { close(id, "closed", "ORDER_CANCELLED", "code" to code, "type" to type) }
    fun autoCloseOrder(id: Int) = act { close(id, "closed", "AUTO_CLOSE_ORDER") }
    fun autoAtAddress(id: Int) = act { atAddress(driver, order(id)); notify("AUTO_AT_ADDRESS", obj("orderId" to id)) }
    fun cancelAdvanceOrder(id: Int) = act { listed(id, "closed", "DELETE_RESERVED_ORDER"); notify("ADVANCE_ORDER_CANCELLED") }
    fun newFreeOrder(id: Int) = act { listed(id, "free", "NEW_FREE_ORDER") }
    fun deleteFreeOrder(id: Int) = act { listed(id, "closed", "DELETE_FREE_ORDER") }
    fun newAdvanceOrder(id: Int) = act { listed(id, "advance", "NEW_ADVANCE_ORDER") }
    fun deleteAdvanceOrder(id: Int) = act { listed(id, "closed", "DELETE_ADVANCE_ORDER") }
    fun newReservedOrder(id: Int) = act { order(id).put("driverId", driver.i("id")); listed(id, "reserved", "NEW_RESERVED_ORDER") }
    fun deleteReservedOrder(id: Int) = act { listed(id, "advance", "DELETE_RESERVED_ORDER") }
    fun clearOrders() = note("CLEAR_ORDERS")
    fun activeOrders() = act { notify("ACTIVE_ORDERS", obj("orderIds" to current(driver).map { it.i("id") })) }
    fun activeFreeRides() = act { notify("ACTIVE_FREE_RIDES", obj("orderIds" to listOfNotNull(driver.get("freeRide")?.asJsonObject?.i("id")))) }
    fun messageFromOperator(text: String) = act { sendMessage(message("operator", call(driver), text, null), driver) }
    fun messageFromClient(orderId: Int, text: String) = act { sendMessage(message("client", call(driver), text, orderId), driver) }
    fun unreadMessages() = act { notify("UNREAD_MESSAGES", obj("messagesCount" to mailbox(driver).count { !it.b("read") })) }
    fun lowBalance() = note("LOW_BALANCE")
    fun lowActivityRating() = note("LOW_ACTIVITY_RATING")
    fun priorityTimeout() = note("PRIORITY_TIMEOUT")
    fun orderAlreadyTaken() = note("ORDER_ALREADY_TAKEN")
    fun reloadOrder() = note("RELOAD_ORDER")
    fun onlinePaymentFailed() = note("ONLINE_PAYMENT_FAILED")
    fun clientGoOut() = note("CLIENT_GO_OUT")
    fun clientLinger(minutes: Int) = note("CLIENT_LINGER", "interval" to minutes)
    fun unsetPriority() = note("UNSET_PRIORITY")
    fun setPriority(minutes: Int, ordersCount: Int) = note("SET_PRIORITY", "minutes" to minutes, "ordersCount" to ordersCount)
    @JvmOverloads fun priorityOrdersLeft(ordersCount: Int, availToTime: String? = null) = note("PRIORITY_ORDERS_LEFT", "ordersCount" to ordersCount, "availToTime" to availToTime)
    @JvmOverloads fun autoUnPause(interval: Int = rule("pauseMinutes")) = act { unpause(driver); notify("AUTO_UN_PAUSE", obj("interval" to interval)) }
    fun autoQueueRemove(interval: Int) = act { dequeue(driver, "AUTO_QUEUE_REMOVE", "interval" to interval) }
    fun nonTakenRemoveQueue(ordersCount: Int) = act { dequeue(driver, "NON_TAKEN_REMOVE_QUEUE", "ordersCount" to ordersCount) }
    @JvmOverloads fun rejectedRemoveQueue(ordersCount: Int = driver.i("rejected") ?: 0) = act { dequeue(driver, "REJECTED_REMOVE_QUEUE", "ordersCount" to ordersCount) }
    fun autoUnsetPayment() = act { driver.o("profile").put("paymentAvailTo", ""); state.o("settings").put("paymentActive", false); notify("AUTO_UNSET_PAYMENT") }
    fun setPenalty(text: String, amount: Double) = act { pay(driver, -amount, 14); notify("SET_PENALTY", obj("penaltyText" to text, "penaltyAmount" to amount)) }
    fun cancelPenalty(text: String, amount: Double) = act { pay(driver, amount, 14); notify("CANCEL_PENALTY", obj("penaltyText" to text, "penaltyAmount" to amount)) }
    fun clientCompensation(amount: Double) = act { pay(driver, amount, 25); notify("CLIENT_COMPENSATION", obj("amount" to amount)) }
    fun orderCompensation(amount: Double, left: Double) = act { pay(driver, amount, 26); notify("ORDER_COMPENSATION", obj("amount" to amount, "left" to left)) }

    /**
     * Runs one console line: a public method of this class and its arguments, e.g. "offerOrder 1001", "cancelOrder 1001 1 2",
     * "messageFromOperator Hello there" (a last text argument takes the rest of the line), "push NEW_QUEUE {}", "snapshot",
     * "frames", "reset". Anything else lists the names.
     */
    fun console(line: String): String {
        val w = line.trim().split(Regex("\\s+"))
        val commands = javaClass.declaredMethods.filter { it.modifiers and (Modifier.PUBLIC or Modifier.STATIC) == Modifier.PUBLIC && !it.isSynthetic }
        val m = commands.filter { it.name == w[0] }.firstOrNull {
            it.parameterCount == w.size - 1 || it.parameterCount in 1 until w.size && it.parameterTypes.last().let { t -> t != Int::class.java && t != Double::class.java }
        } ?: return commands.map { it.name }.distinct().sorted().joinToString(" ")
        return try {
            val args = m.parameterTypes.mapIndexed { i, t ->
                val v = if (i == m.parameterCount - 1) w.drop(i + 1).joinToString(" ") else w[i + 1]
                when (t) { Int::class.java -> v.toInt(); Double::class.java -> v.toDouble(); String::class.java -> v; else -> if (v.startsWith("{")) JsonParser.parseString(v) else v }
            }
            m.invoke(this, *args.toTypedArray())?.toString() ?: "ok"
        } catch (e: Exception) { "error: ${(e.cause ?: e).message}" }
    }

    // ---- transport ----

    private fun <T> act(block: () -> T): T = synchronized(lock) { block() }
    private fun note(cmd: String, vararg data: Pair<String, Any?>) = act { notify(cmd, obj(*data)) }

    private fun receive(conn: WebSocket, text: String) {
        log?.invoke("<- $text")
        val f = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val cmd = f.s("cmd") ?: return
        act {
            frames.add(f)
            lock.notifyAll()
            val out = mutableListOf<Pair<Int?, String>>()
            pending = out
            try {
                handle(cmd, f, conn)?.let { send(conn, frame(cmd, it)) }
            } catch (e: Exception) {
                log?.invoke("$cmd failed: $e")
            } finally {
                pending = null
            }
            out.forEach { (to, fr) -> deliver(to, fr) }
        }
    }

    private fun frame(cmd: String, data: JsonObject) = obj("command" to cmd, "data" to data).toString()

    private fun send(conn: WebSocket, text: String) {
        log?.invoke("-> $text")
        if (conn.isOpen) conn.send(text)
    }

    private fun deliver(to: Int?, text: String) {
        pending?.let { it.add(to to text); return }
        ws?.connections?.filter { to == null || it.getAttachment<Int?>() == to }?.forEach { send(it, text) }
    }

    private fun notify(cmd: String, data: JsonObject = JsonObject(), to: Int? = null) {
        val entry = obj("command" to cmd)
        if (cmd in CONFIRMED) {
            val order = data.get("order")?.asJsonObject
            val id = data.i("serviceMessageId") ?: order?.i("serviceMessageId") ?: seq()
            data.put("serviceMessageId", id)
            order?.put("serviceMessageId", id)
            entry.put("id", id).put("confirmed", false)
        }
        if (cmd == "NEW_MESSAGE") entry.put("id", data.o("message").i("id")).put("confirmed", false)
        state.a("notifications").add(entry)
        deliver(to, frame(cmd, data))
    }

    private fun confirm(cmd: String, f: JsonObject) {
        val id = f.i("messageId")
        val sent = all("notifications").lastOrNull { it.i("id") == id && (it.s("command") == "NEW_MESSAGE") == (cmd == "CONFIRM_MESSAGE") }
        sent?.put("confirmed", true)
        state.a("confirmations").add(obj("cmd" to cmd, "messageId" to id, "driverId" to f.i("driverId"), "command" to sent?.s("command")))
    }

    // ---- the protocol: a reply to every command, computed from the request and the state ----

    private fun handle(cmd: String, f: JsonObject, conn: WebSocket): JsonObject? {
        val d = driverOf(f.i("driverId")) ?: conn.getAttachment<Int?>()?.let(::driverOf) ?: driver
        val set = state.o("settings")
        val profile = d.o("profile")
        val id = f.i("orderId")
        val o = id?.let { i -> orders().find { it.i("id") == i } }
        val mine = o != null && o.i("driverId") == d.i("id")
        val cur = o?.takeIf { mine && it.s("list") == "current" }
        val text = f.s("message") ?: f.s("text") ?: ""
        LISTS[cmd]?.let { keys -> return JsonObject().apply { keys.split(' ').forEach { add(it, state.get(it)) } } }
        FLAGS[cmd]?.let { if (!set.b(it)) return err("not allowed") }
        return when (cmd) {
            "LOGON", "CONNECT" -> logOn(cmd, f, conn)
            "LOGOFF" -> { conn.setAttachment(null); leaveQueues(d); d.put("statusId", 0); ok() }
            "TRACKING" -> { if (f.b("validCoordinates")) d.put("lat", f.d("latitude")).put("lon", f.d("longitude")).put("tracked", true); ok() }
            "CONFIRM_MESSAGE", "CONFIRM_NOTIFICATION" -> { confirm(cmd, f); null }
            "SETTINGS" -> obj("settings" to set, "prices" to state.a("prices"), "servicePrices" to state.o("servicePrices"),
                "holidayPrices" to state.a("holidayPrices"), "mandatoryIntervals" to state.a("mandatoryIntervals"),
                "freeIntervals" to state.a("freeIntervals"), "order" to (current(d).firstOrNull()?.let { view(it) } ?: JsonObject()),
                "filters" to state.a("filters"))
            "GET_PROFILE", "GET_START_PROFILE" -> obj("profile" to profile.deepCopy().put("call", d.i("call")))
            // queues
            "QUEUE_ADD" -> queueOf(f.i("sectorId"))?.let { q ->
                if (q.a("drivers").objs().none { it.i("call") == d.i("call") }) q.a("drivers").add(obj("call" to d.i("call"), "dt" to now()))
                queueChanged(d); ok()
            } ?: err("sector not found")
            "QUEUE_REMOVE" -> { queueOf(f.i("sectorId"))?.a("drivers")?.removeAll { it.asJsonObject.i("call") == d.i("call") }; queueChanged(d); ok() }
            "QUEUE_REMOVE_ALL" -> { leaveQueues(d); queueChanged(d); ok() }
            "QUEUE_SHOW" -> obj("sectorId" to f.i("sectorId"), "queueDetails" to (queueOf(f.i("sectorId"))?.a("drivers")?.objs() ?: listOf()).map {
                obj("call" to it.i("call"), "statusId" to (drivers().find { x -> x.i("call") == it.i("call") }?.i("statusId") ?: FREE), "dt" to it.s("dt"), "info" to 0)
            })
            "GET_POSITIONS" -> obj("queue" to all("queues").map { q ->
                val calls = q.a("drivers").objs().map { it.i("call") }
                obj("sectorId" to q.i("sectorId"), "count" to calls.size, "position" to (calls.indexOf(d.i("call")) + 1).takeIf { it > 0 },
                    "sectorName" to all("sectors").find { it.i("id") == q.i("sectorId") }?.s("name"))
            })
            "PAUSE" -> when {
                d.i("statusId") == PAUSED -> { unpause(d); ok("unpause success") }
                !set.b("allowedPause") -> err("not allowed")
                busy(d) -> err("status error")
                else -> {
                    val wait = rule("pauseGapMinutes") - ((System.currentTimeMillis() - (d.l("pauseEnd") ?: 0L)) / 60000).toInt()
                    if (wait > 0) err("available in $wait") else { d.put("statusId", PAUSED); sendStatus(d); ok("pause success ${rule("pauseMinutes")}") }
                }
            }
            "SET_SEARCH_DISTANCE" -> { set.put("searchDistance", f.i("distance")); ok() }
            "DRIVERS_ON_MAP" -> obj("driversOnMap" to mates(d).filter { set.b("allowedSeeDriversOnMap") && it.d("lat") != null && (it.i("statusId") ?: 0) > 0 }.map {
                obj("call" to it.i("call"), "statusId" to it.i("statusId"), "lat" to it.d("lat"), "lon" to it.d("lon"), "waitTime" to 0, "priority" to (it.i("priority") ?: 0))
            })
            // mandatory orders: offered by offerOrder, taken or rejected here, then driven to the end
            "TAKE_ORDER" -> if (mine && o!!.s("list") == "offered") { take(d, o, f.i("time") ?: 0); ok() } else err("order not found")
            "REJECT_ORDER" -> {
                if (mine && o!!.s("list") == "offered") { o.put("list", "new").remove("driverId"); d.put("rejected", (d.i("rejected") ?: 0) + 1); refresh(d) }
                ok()
            }
            "CURRENT_ORDERS" -> obj("orders" to current(d).map { view(it) })
            "ORDER_AT_ADDRESS" -> tripError(d, cur, 4) ?: if (tooFar(d, cur!!)) err("distance") else { atAddress(d, cur); ok() }
            "ORDER_START_TRIP" -> tripError(d, cur, 5) ?: run { cur!!.put("statusId", 5).put("tripDt", f.s("dt") ?: now()); refresh(d); ok() }
            "ORDER_FINISH_TRIP" -> cur?.let {
                it.put("list", "closed").put("statusId", 6).put("finish", f.deepCopy())
                earn(d, id!!, placeOf(it), (f.d("totalKmIn") ?: 0.0) + (f.d("totalKmOut") ?: 0.0), f.d("price") ?: 0.0, 6); refresh(d); ok()
            } ?: err("order not found")
            "ORDER_BE_LATER" -> cur?.let {
                val due = parse(it.s("orderTime")) ?: System.currentTimeMillis()
                val late = System.currentTimeMillis() + (f.i("time") ?: 0) * 60000L
                if (late <= due) err("in time") else { it.put("orderTime", fmt(late)); ok(((late - due + 59999) / 60000).toString()) }
            } ?: err("order not found")
            "ORDER_CANCEL" -> when {
                cur == null -> err("order not found")
                cur.i("statusId") == 4 && System.currentTimeMillis() - (parse(cur.s("atAddressTime")) ?: 0L) < rule("cancelWaitMinutes") * 60000L -> err("wait")
                else -> {
                    cur.put("list", "closed").put("statusId", 7).put("cancel", obj("reason" to f.i("reason"), "text" to f.s("text")))
                    earn(d, id!!, placeOf(cur), 0.0, 0.0, 7); refresh(d); ok()
                }
            }
            "ASK_CONFERENCE" -> if (mine) ok() else err("order not found")
            "RECALCULATE" -> {
                val r = route(f.a("addresses").objs().filter { it.d("lat") != null && it.d("lon") != null }.map { doubleArrayOf(it.d("lat")!!, it.d("lon")!!) })
                val km = r.d("distance")!!
                val t = o ?: all("prices").first()
                obj("recalculation" to obj("totalKmIn" to km, "tripTime" to r.d("duration")!!.toLong(), "track" to r.s("polyline"),
                    "amount" to round2((t.d("priceMinIn") ?: 0.0) + max(0.0, km - (t.d("minKmIn") ?: 0.0)) * (t.d("pricePerKmIn") ?: 0.0))))
            }
            "ROUTE_TO_ORDER" -> obj("route" to route(listOf(doubleArrayOf(f.d("lat0")!!, f.d("lon0")!!), doubleArrayOf(f.d("lat1")!!, f.d("lon1")!!))))
            "ROUTE" -> obj("route" to route(text.split(';').filter { ',' in it }.map { p -> p.split(',').map { it.trim().toDouble() }.let { doubleArrayOf(it[1], it[0]) } }))
            "SET_CLIENT_BALANCE" -> {
                val amount = f.i("balance") ?: 0
                val c = all("clients").find { o != null && it.i("num").toString() == o.s("clientNum") }
                val max = set.i("maxBalanceValue") ?: 0
                when {
                    c == null -> err("not found")
                    amount > max -> err("max balance $max")
                    amount > (c.d("balance") ?: 0.0) -> ok("left ${num(c.d("balance"))}")
                    else -> { c.put("balance", (c.d("balance") ?: 0.0) - amount); pay(d, amount.toDouble(), 12, "orderId" to id); ok("success") }
                }
            }
            "SEND_SMS" -> { state.a("sms").add(obj("phone" to f.s("phone"), "text" to text, "dt" to now())); ok() }
            "ORDER_DETAILS" -> obj("orderDetails" to details(o, earnings(d).find { it.i("orderId") == id }))
            // free, advance and reserved orders: the lists go out as NEW_*_ORDER pushes, the reply only acknowledges
            "FREE_ORDERS_LIST", "ADVANCE_ORDERS_LIST", "RESERVED_ORDERS_LIST" -> {
                val kind = cmd.substringBefore('_').lowercase()
                val list = visible(kind, d)
                val from = if (f.b("initial")) 0 else list.indexOfFirst { it.i("id") == id } + 1
                list.drop(from).take(rule("pageSize")).forEach { notify("NEW_${cmd.substringBefore('_')}_ORDER", obj("order" to view(it, list)), d.i("id")) }
                ok()
            }
            "TAKE_FREE_ORDER" -> if (o?.s("list") != "free") err("already taken") else {
                val list = visible("free", d)
                take(d, o, f.i("time") ?: 0)
                notify("DELETE_FREE_ORDER", obj("order" to view(o, list - o)))
                ok()
            }
            "RESERVE_ORDER" -> if (o?.s("list") != "advance") err("already reserved") else {
                notify("DELETE_ADVANCE_ORDER", obj("order" to view(o, visible("advance", d) - o)))
                o.put("list", "reserved").put("driverId", d.i("id"))
                notify("NEW_RESERVED_ORDER", obj("order" to view(o, visible("reserved", d))), d.i("id"))
                ok("reserved")
            }
            "CANCEL_RESERVATION" -> if (!mine || o!!.s("list") != "reserved") err("order not found") else {
                notify("DELETE_RESERVED_ORDER", obj("order" to view(o, visible("reserved", d) - o)), d.i("id"))
                o.put("list", "advance").remove("driverId")
                notify("NEW_ADVANCE_ORDER", obj("order" to view(o, visible("advance", d))))
                ok()
            }
            "BLACKLIST_FREE_ORDER", "BLACKLIST_ADVANCE_ORDER" -> {
                val kind = cmd.split('_')[1]
                o?.let { d.a("blacklist").add(id); notify("DELETE_${kind}_ORDER", obj("order" to view(it, visible(kind.lowercase(), d))), d.i("id")) }
                ok()
            }
            // free rides: the taximeter without an order
            "FREE_RIDE_CHECK", "FREE_RIDE_START" -> when {
                d.has("freeRide") -> err("close boarding")
                busy(d) -> err("status error")
                cmd == "FREE_RIDE_START" -> { d.add("freeRide", obj("id" to seq(), "dt" to (f.s("dt") ?: now()))); refresh(d); ok() }
                else -> ok()
            }
            "FREE_RIDE_FINISH" -> d.remove("freeRide")?.asJsonObject?.let { r ->
                earn(d, r.i("id")!!, "Free ride", (f.d("totalKmIn") ?: 0.0) + (f.d("totalKmOut") ?: 0.0), f.d("price") ?: 0.0, 6)
                state.a("freeRides").add(r.put("finish", f.deepCopy())); refresh(d); ok()
            } ?: err("not found")
            // messages
            "GET_MESSAGES" -> obj("messages" to mailbox(d).onEach { it.put("read", true) }.map { view(it) })
            "GET_MESSAGES_FOR_ORDER" -> obj("messages" to all("messages").filter { it.i("orderId") == id }.map { view(it) })
            "DELETE_MESSAGE" -> if (state.a("messages").removeAll { it.asJsonObject.i("id") == f.i("messageId") }) ok(f.i("messageId").toString()) else err("not found")
            "MESSAGE_DRIVER" -> mates(d).find { it.i("call").toString() == f.s("driverTo") }?.let { sendMessage(message(call(d), call(it), text, null), it); ok() } ?: err("not found")
            "MESSAGE_ALL" -> { val m = message(call(d), "all", text, null); mates(d).forEach { sendMessage(m, it) }; ok() }
            "MESSAGE_OPERATOR" -> { message(call(d), "operator", text, null); ok() }
            "MESSAGE_CLIENT" -> if (o == null) err("order not found") else { message(call(d), "client", text, id); ok() }
            // profile, car, finances
            "CHANGE_PROFILE" -> { copy(f, profile, "workPhone", "mobilePhone"); f.get("photo")?.let { profile.add("driverPhoto", it) }; ok() }
            "CHANGE_CAR" -> {
                f.i("carId")?.let { car -> profile.put("carModel", all("cars").find { it.i("id") == car }?.s("name")) }
                copy(f, profile, "carId", "colorId", "carModel", "carNumber", "checker"); f.get("photo")?.let { profile.add("carPhoto", it) }; ok()
            }
            "CHANGE_SERVICES" -> { val ids = f.a("services").ints(); set.a("services").objs().forEach { it.put("isChecked", it.i("id") in ids) }; ok() }
            "TRANSACTIONS" -> obj("transactions" to all("transactions").filter { it.i("driverId") == d.i("id") }
                .sortedByDescending { parse(it.s("dt")) ?: 0L }.drop(f.i("offset") ?: 0).take(f.i("limit") ?: 10).map { view(it) })
            "SET_PAYMENT" -> all("selectablePayments").find { it.i("id") == f.i("paymentTypeId") }?.let { p ->
                val type = p.s("type")!!
                val days = mapOf("MONTHLY" to 30, "WEEKLY" to 7, "DAILY" to 1)[type]
                val amount = p.d("amount") ?: 0.0
                if (days != null && (profile.d("currentBalance") ?: 0.0) < amount) return err("not enough")
                val until = days?.let { fmt(System.currentTimeMillis() + it * 86_400_000L, MIN) } ?: ""
                if (days != null) pay(d, -amount, mapOf(30 to 16, 7 to 17, 1 to 18)[days]!!)
                profile.put("paymentType", PAYMENTS.indexOf(type) + 1).put("paymentAvailTo", until)
                set.put("paymentActive", true)
                ok(until)
            } ?: err("not found")
            "GET_EARNING" -> {
                val range = (parse(f.s("dateFrom")) ?: 0L)..(parse(f.s("dateTo"))?.plus(59999) ?: Long.MAX_VALUE)
                obj("earnings" to earnings(d).filter { (parse(it.s("time")) ?: 0L) in range }.map { view(it) })
            }
            "GET_FINANCES_PERIODS" -> obj("periods" to periods(d))
            "FUNDS_TRANSFER" -> {
                val amount = f.d("amount") ?: 0.0
                val to = mates(d).find { it.i("call") == f.i("driverToCall") }
                when {
                    amount > (set.d("maxTransferBalanceValue") ?: 0.0) -> err("max value")
                    to == null -> err("not found")
                    (profile.d("currentBalance") ?: 0.0) < amount -> err("not enough")
                    else -> { pay(d, -amount, 20, "otherDriver" to to.i("call")); pay(to, amount, 21, "otherDriver" to d.i("call")); ok() }
                }
            }
            "CALL_ME", "SOS" -> { state.a("calls").add(obj("cmd" to cmd, "driverId" to d.i("id"), "dt" to now())); ok() }
            "SET_RANK_APPLICATION" -> { d.put("rankApplication", f.i("result")); ok() }
            // filters
            "FILTER_ADD" -> { val n = seq(); state.a("filters").add(filterOf(f).put("id", n).put("isDefaultFilter", false)); ok(n.toString()) }
            "FILTER_EDIT" -> filter(f.i("id"))?.let { old -> filterOf(f).entrySet().forEach { (k, v) -> old.add(k, v) }; ok() } ?: err("not found")
            "FILTER_DELETE" -> if (state.a("filters").removeAll { it.asJsonObject.i("id") == f.i("id") }) ok() else err("not found")
            "FILTER_SET_DEFAULT" -> filter(f.i("id"))?.let { all("filters").forEach { x -> x.put("isDefaultFilter", x.i("id") == f.i("id")) }; ok() } ?: err("not found")
            // addresses
            "SEARCH_ADDRESS_OBJECT" -> {
                val words = text.lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
                obj("searchResults" to all("addresses").filter { a -> words.all { it in a.s("name")!!.lowercase() } }.take(10))
            }
            "ADDRESS_BY_LAT_LON" -> obj("addresses" to all("addresses").filter { it.d("lat") != null }.sortedBy { km(f.d("lat")!!, f.d("lon")!!, it.d("lat")!!, it.d("lon")!!) }.take(3))
            // clients, news, partners
            "REGISTER_CLIENT" -> if (all("clients").any { it.s("phone") == f.s("clientPhone") }) err("Client already exists") else {
                val n = (all("clients").mapNotNull { it.i("num") }.maxOrNull() ?: 0) + 1
                state.a("clients").add(obj("num" to n, "phone" to f.s("clientPhone"), "name" to f.s("clientName"), "balance" to 0.0).also { copy(f, it, "birthdayDate", "email", "isApp") })
                ok(n.toString())
            }
            "GET_PHONE_LAST_ORDER" -> orders().lastOrNull { it.i("driverId") == d.i("id") && it.s("list") in setOf("current", "closed") }?.s("phone")?.let { ok(it) } ?: err("not found")
            "NEWS_DETAILS" -> obj("newsDetails" to all("news").find { it.i("id") == f.i("newsId") })
            "PARTNERS_CATEGORIES_LIST" -> obj("categories" to all("categories").map { c -> c.deepCopy().put("count", all("partners").count { it.i("categoryId") == c.i("id") }) })
            "PARTNERS_LIST" -> obj("partners" to all("partners").filter { it.i("categoryId") == f.i("categoryId") })
            "PARTNER_DETAILS" -> obj("partnerDetails" to all("partners").find { it.i("id") == f.i("partnerId") })
            else -> { log?.invoke("no handler for $cmd"); null }
        }
    }

    private fun logOn(cmd: String, f: JsonObject, conn: WebSocket): JsonObject? {
        val d = drivers().find { it.i("call").toString() == f.s("driverCall")?.trim() && it.s("password") == f.s("password") && it.s("token") == f.s("token") }
        val error = when {
            d == null -> "invalid call or password"
            d.s("deviceId").let { it != null && it != f.s("deviceId") } -> "invalid device_id"
            else -> null
        }
        if (d != null && error == null) {
            if (d.s("deviceId") == null) d.put("deviceId", f.s("deviceId"))
            copy(f, d, "device", "os", "softVersion", "firebaseToken")
            conn.setAttachment(d.i("id"))
            state.put("activeDriverId", d.i("id"))
            if ((d.i("statusId") ?: 0) == 0) d.put("statusId", FREE)
            sendStatus(d)
        }
        return if (cmd == "CONNECT") null else error?.let { err(it) } ?: ok(d!!.i("id").toString())
    }

    // ---- orders ----

    private fun take(d: JsonObject, o: JsonObject, minutes: Int, cmd: String = "ORDER_YOURS") {
        o.put("list", "current").put("driverId", d.i("id")).put("statusId", 3)
        if (!o.b("isAdvanceOrder")) o.put("orderTime", fmt(System.currentTimeMillis() + (minutes.takeIf { it > 0 } ?: state.o("settings").i("defaultInterval") ?: 0) * 60000L))
        notify(cmd, obj("order" to view(o)), d.i("id"))
        refresh(d)
    }

    private fun atAddress(d: JsonObject, o: JsonObject) { o.put("statusId", 4).put("atAddressTime", now()); refresh(d) }

    private fun tripError(d: JsonObject, o: JsonObject?, step: Int) = when {
        o == null -> err("order not found")
        d.has("freeRide") -> err("close boarding")
        current(d).any { it != o && (it.i("statusId") ?: 0) in step..5 } -> err("close order")
        else -> null
    }

    private fun tooFar(d: JsonObject, o: JsonObject): Boolean {
        val a = o.a("addresses").objs().firstOrNull()?.takeIf { it.d("lat") != null } ?: return false
        return d.b("tracked") && km(d.d("lat")!!, d.d("lon")!!, a.d("lat")!!, a.d("lon")!!) > state.o("rules").d("atAddressKm")!!
    }

    private fun earn(d: JsonObject, orderId: Int, address: String, distance: Double, price: Double, statusId: Int) {
        val commission = round2(price * state.o("rules").d("commissionPercent")!! / 100)
        state.a("earnings").add(obj("driverId" to d.i("id"), "orderId" to orderId, "statusId" to statusId, "address" to address,
            "time" to now(MIN), "distance" to round2(distance), "price" to price, "commission" to commission))
        if (commission > 0) pay(d, -commission, 2, "orderId" to orderId, "address" to address)
    }

    private fun close(id: Int, list: String, cmd: String, vararg extra: Pair<String, Any?>) {
        val o = order(id)
        val d = driverOf(o.i("driverId")) ?: driver
        o.put("list", list)
        if (list == "new") o.remove("driverId")
        refresh(d)
        notify(cmd, obj("orderId" to id, *extra), d.i("id"))
    }

    private fun listed(id: Int, list: String, cmd: String) {
        val o = order(id)
        val kind = cmd.split('_')[1].lowercase()
        val to = if (kind == "reserved") o.i("driverId") else null
        o.put("list", list)
        if (list != "reserved") o.remove("driverId")
        val rest = visible(kind, driverOf(to) ?: driver)
        notify(cmd, obj("order" to view(o, if (cmd.startsWith("DELETE")) rest - o else rest)), to)
    }

    /** The orders a driver sees in the free, advance or reserved list; the free ones pass the default filter's sectors. */
    private fun visible(kind: String, d: JsonObject): List<JsonObject> {
        val black = d.a("blacklist").ints()
        val filter = all("filters").find { it.b("isDefaultFilter") }?.takeIf { kind == "free" }
        fun passes(on: String, key: String, a: JsonObject?) = filter == null || !filter.b(on) || a?.i("sectorId") in filter.a(key).ints()
        return orders().filter {
            it.s("list") == kind && it.i("id") !in black && (kind != "reserved" || it.i("driverId") == d.i("id")) &&
                passes("startSectorEnabled", "startSectors", it.a("addresses").objs().firstOrNull()) &&
                passes("endSectorEnabled", "endSectors", it.a("addresses").objs().lastOrNull())
        }
    }

    /** ORDER_DETAILS: the order (or the order defaults) with its addresses, money and times from its end and its earning. */
    private fun details(o: JsonObject?, e: JsonObject?): JsonObject? {
        val r = view(o ?: e?.let { state.o("defaults").o("orders").deepCopy().put("id", it.i("orderId")) } ?: return null)
        val ad = o?.a("addresses")?.objs() ?: listOf()
        val fin = o?.o("finish") ?: JsonObject()
        r.put("orderDt", o?.s("orderDt") ?: o?.s("tripDt") ?: e?.s("time")).put("sectorName", ad.firstOrNull()?.s("sector"))
            .put("price", e?.d("price") ?: 0.0).put("commissionIdsPercent", e?.d("commission") ?: 0.0).put("distance", e?.d("distance") ?: 0.0)
            .put("stayTime", fin.i("stayTime") ?: 0).put("tripTime", fin.i("travelTime") ?: 0).put("address0", e?.s("address") ?: "")
        ad.take(5).forEachIndexed { i, a -> r.put("address$i", place(a)) }
        return r
    }

    // ---- drivers, queues, status, money ----

    private fun queueOf(sectorId: Int?) = all("queues").find { it.i("sectorId") == sectorId }
    private fun queued(d: JsonObject) = all("queues").any { q -> q.a("drivers").objs().any { it.i("call") == d.i("call") } }
    private fun leaveQueues(d: JsonObject) = all("queues").forEach { q -> q.a("drivers").removeAll { it.asJsonObject.i("call") == d.i("call") } }
    private fun positionsOf(d: JsonObject) = obj("positions" to all("queues").mapNotNull { q ->
        val i = q.a("drivers").objs().indexOfFirst { it.i("call") == d.i("call") }
        if (i < 0) null else obj("sector_id" to q.i("sectorId"), "position" to i + 1)
    })

    private fun queueChanged(d: JsonObject) { refresh(d); notify("POSITION", positionsOf(d), d.i("id")); notify("NEW_QUEUE") }

    private fun dequeue(d: JsonObject, cmd: String, field: Pair<String, Int>) { leaveQueues(d); queueChanged(d); notify(cmd, obj(field), d.i("id")) }

    private fun unpause(d: JsonObject) { d.put("statusId", FREE).put("pauseEnd", System.currentTimeMillis()); refresh(d, true) }

    /** Sets the status that follows from the driver's orders, free ride, pause and queues; a block (8 and up) stays. */
    private fun refresh(d: JsonObject, always: Boolean = false) {
        val old = d.i("statusId") ?: 0
        if (old >= 8) return
        val step = current(d).mapNotNull { it.i("statusId") }.maxOrNull() ?: 0
        val status = when {
            d.has("freeRide") || step >= 5 -> TRIP
            step == 4 -> AT_ADDRESS
            step == 3 -> TO_CLIENT
            orders().any { it.s("list") == "offered" && it.i("driverId") == d.i("id") } -> OFFERED
            old == PAUSED -> PAUSED
            queued(d) -> QUEUED
            else -> FREE
        }
        d.put("statusId", status)
        if (always || status != old) sendStatus(d)
    }

    private fun sendStatus(d: JsonObject) = notify("STATUS", obj("status" to obj("status_id" to d.i("statusId"), "locked_by_dt" to d.s("lockedBy"))), d.i("id"))

    private fun busy(d: JsonObject) = current(d).isNotEmpty() || d.has("freeRide") || d.i("statusId") == PAUSED

    private fun pay(d: JsonObject, amount: Double, typeId: Int, vararg extra: Pair<String, Any?>) {
        val p = d.o("profile")
        p.put("currentBalance", round2((p.d("currentBalance") ?: 0.0) + amount))
        state.a("transactions").add(obj("driverId" to d.i("id"), "dt" to now(), "typeId" to typeId, "amount" to amount, *extra))
    }

    private fun earnings(d: JsonObject) = all("earnings").filter { it.i("driverId") == d.i("id") }

    private fun periods(d: JsonObject) = earnings(d).groupBy { e ->
        Calendar.getInstance().apply { timeInMillis = parse(e.s("time")) ?: 0L }.let { it.get(Calendar.YEAR) * 100 + it.get(Calendar.MONTH) + 1 }
    }.toSortedMap().map { (ym, list) ->
        obj("year" to ym / 100, "month" to ym % 100, "value" to list.groupBy { it.s("time")!!.take(2).toInt() }.toSortedMap().map { (day, l) ->
            obj("day" to day, "count" to l.size, "sum" to round2(l.sumOf { (it.d("price") ?: 0.0) - (it.d("commission") ?: 0.0) }))
        })
    }

    // ---- messages ----

    private fun mailbox(d: JsonObject) = all("messages").filter { it.i("orderId") == null && (it.s("to") == call(d) || it.s("from") == call(d) || it.s("to") == "all") }

    private fun message(from: String, to: String, text: String, orderId: Int?) =
        obj("id" to seq(), "dt" to now(), "from" to from, "to" to to, "text" to text, "orderId" to orderId).also { state.a("messages").add(it) }

    private fun sendMessage(m: JsonObject, to: JsonObject) = notify("NEW_MESSAGE", obj("message" to view(m)), to.i("id"))

    // ---- state access ----

    /** The seed with "today[+-N] " dates resolved, the "defaults" merged into their lists, order addresses resolved from "places". */
    private fun load(): JsonObject {
        val text = Regex("\"today([+-]\\d+)? ").replace(seedFile.readText()) {
            "\"" + fmt(System.currentTimeMillis() + (it.groupValues[1].ifEmpty { "0" }.toLong()) * 86_400_000L, "dd-MM-yyyy") + " "
        }
        val s = JsonParser.parseString(text).asJsonObject
        s.o("defaults").entrySet().forEach { (list, def) -> s.a(list).objs().forEach { x -> def.asJsonObject.entrySet().forEach { (k, v) -> if (!x.has(k)) x.add(k, v.deepCopy()) } } }
        s.a("orders").objs().forEach { o -> o.put("addresses", o.a("addresses").map { if (it.isJsonPrimitive) s.o("places").get(it.asString) else it }) }
        (s.a("sectors").objs() + s.a("priceZones").objs()).forEach { it.put("geoJson", it.get("geoJson").let { g -> if (g.isJsonPrimitive) g.asString else g.toString() }) }
        return s.put("seq", 2000)
    }

    private fun all(k: String) = state.a(k).objs()
    private fun seq(): Int = state.i("seq")!!.plus(1).also { state.put("seq", it) }
    private fun rule(k: String) = state.o("rules").i(k) ?: 0
    private fun drivers() = all("drivers")
    private fun driverOf(id: Int?) = drivers().find { it.i("id") == id }
    private fun mates(d: JsonObject) = drivers().filter { it != d && it.s("token") == d.s("token") }
    /** The driver the helpers act for: the last one logged on, else the first of the seed. */
    private val driver get() = driverOf(state.i("activeDriverId")) ?: drivers().first()
    private fun call(d: JsonObject) = d.i("call").toString()
    private fun orders() = all("orders")
    private fun order(id: Int) = orders().find { it.i("id") == id } ?: throw IllegalArgumentException("no order $id")
    private fun current(d: JsonObject) = orders().filter { it.s("list") == "current" && it.i("driverId") == d.i("id") }
    private fun filter(id: Int?) = all("filters").find { it.i("id") == id }
    private fun filterOf(f: JsonObject) = f.deepCopy().apply { remove("cmd"); remove("driverId") }
    private fun copy(from: JsonObject, to: JsonObject, vararg keys: String) = keys.forEach { k -> from.get(k)?.let { to.add(k, it) } }
    private fun placeOf(o: JsonObject) = o.a("addresses").objs().firstOrNull()?.let(::place) ?: ""
    private fun place(a: JsonObject) = listOfNotNull(a.s("object"), listOfNotNull(a.s("street"), a.s("house")).joinToString(", ").ifEmpty { null }).joinToString(" ")

    /** An object as the app gets it: without the stand-in's bookkeeping keys; an order of a list gets its count and position. */
    private fun view(x: JsonObject, list: List<JsonObject>? = null) = x.deepCopy().apply {
        OWN.forEach { remove(it) }
        if (list != null) put("totalCount", list.size).put("position", list.indexOf(x).takeIf { it >= 0 })
    }

    private fun route(points: List<DoubleArray>): JsonObject {
        val km = points.zipWithNext { a, b -> km(a[0], a[1], b[0], b[1]) }.sum()
        return obj("distance" to round2(km), "duration" to Math.round(km / state.o("rules").d("speedKmh")!! * 3600).toDouble(), "polyline" to encode(points))
    }

    private fun ok(success: String = "ok") = obj("response" to obj("success" to success))
    private fun err(error: String) = obj("response" to obj("error" to error))

    companion object {
        const val PATH = "/ws/driver"
        // driver statuses as the app reads them (its statuses array, id 1 = its first entry): 2 is the pause switch, 3 the
        // free status that allows a street ride and payment changes, 4-6 an order in progress, 7 busy with an offer
        const val FREE = 3; const val PAUSED = 2; const val QUEUED = 3; const val OFFERED = 7; const val TO_CLIENT = 4; const val AT_ADDRESS = 5; const val TRIP = 6
        private val PAYMENTS = listOf("MONTHLY", "WEEKLY", "DAILY", "PER_ORDER_FIXED", "PER_ORDER_PERCENT")
        private val OWN = listOf("list", "driverId", "finish", "cancel", "tripDt", "read")
        private val LISTS = mapOf("TAXI_LIST" to "taxis", "SECTORS" to "sectors", "PRICE_ZONES" to "priceZones", "ORDER_CANCEL_REASONS" to "cancelReasons",
            "GET_CARS" to "cars", "GET_ACTIONS" to "actions", "FILTERS_LIST" to "filters", "NEWS_LIST" to "news",
            "GET_PAYMENTS_LIST" to "mandatoryPayments selectablePayments")
        private val FLAGS = mapOf("MESSAGE_DRIVER" to "allowedMessageDriver", "MESSAGE_ALL" to "allowedMessageAll", "MESSAGE_OPERATOR" to "allowedMessageOperator",
            "MESSAGE_CLIENT" to "allowedMessageClient", "CHANGE_PROFILE" to "allowedChangeProfile", "CHANGE_CAR" to "allowedChangeCar",
            "CHANGE_SERVICES" to "allowedChangeServices", "SET_CLIENT_BALANCE" to "allowedChangeClientBalance", "FUNDS_TRANSFER" to "allowTransferBalance",
            "SOS" to "allowedSos")
        /** The notifications the app confirms with CONFIRM_NOTIFICATION (NEW_MESSAGE it confirms with CONFIRM_MESSAGE). */
        private val CONFIRMED = ("NEW_ORDER ORDER_YOURS ADVANCE_ORDER_YOURS RELOAD_TAXIMETER ORDER_TRANSFERRED ORDER_CANCELLED ADVANCE_ORDER_CANCELLED " +
            "LOW_BALANCE LOW_ACTIVITY_RATING PRIORITY_TIMEOUT UNREAD_MESSAGES AUTO_UN_PAUSE AUTO_QUEUE_REMOVE AUTO_UNSET_PAYMENT NON_TAKEN_REMOVE_QUEUE " +
            "REJECTED_REMOVE_QUEUE SET_PENALTY CANCEL_PENALTY AUTO_CLOSE_ORDER AUTO_AT_ADDRESS ORDER_ALREADY_TAKEN RELOAD_ORDER ONLINE_PAYMENT_FAILED " +
            "CLIENT_GO_OUT CLIENT_LINGER PRIORITY_ORDERS_LEFT SET_PRIORITY UNSET_PRIORITY CLIENT_COMPENSATION ORDER_COMPENSATION").split(' ').toSet()

        /** The system property dispatch.seed, else stubs/dispatch/seed.json of the working folder or of the project the classes were built in. */
        fun defaultSeed(): File = System.getProperty("dispatch.seed")?.let(::File)
            ?: File("stubs/dispatch/seed.json").takeIf { it.exists() }
            ?: File(DispatchServer::class.java.protectionDomain.codeSource.location.toURI()).resolve("../../stubs/dispatch/seed.json").normalize()

        @JvmStatic
        fun main(args: Array<String>) {
            val server = DispatchServer()
            server.log = ::println
            val port = server.start(args.getOrNull(0)?.toInt() ?: 18080)
            println("dispatch stand-in on ws://127.0.0.1:$port$PATH, seed ${server.seedFile}; commands: ${server.console("help")} quit")
            val input = System.`in`.bufferedReader()
            while (true) {
                val line = input.readLine() ?: return Thread.currentThread().join()
                if (line.trim() == "quit") break
                if (line.isNotBlank()) println(server.console(line))
            }
            server.stop()
        }
    }
}
