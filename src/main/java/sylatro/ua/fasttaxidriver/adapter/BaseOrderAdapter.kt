/*
 * Shows a scrollable list of free taxi orders as cards and passes taps and left swipes on a card
 * back to a listener. The adapter keeps its orders list ordered by each order's position field:
 * addOrder makes room by shifting the positions of existing orders, appends the new order,
 * re-sorts and redraws the whole list. On each bind, the holder fills a card from the order and
 * from the flags in GlobalData.driverSettings, hiding any field that is empty or turned off. The
 * adapter's context is captured on the first onCreateViewHolder, and bind needs it for colours,
 * strings and touch handling.
 */
package sylatro.ua.fasttaxidriver.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AdapterFreeOrderBinding
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Order
import java.util.Locale

/**
 * Adapter for free-order cards; the callback is handed to every holder after binding.
 */
class BaseOrderAdapter(private val callback: OnItemTouchListener) : RecyclerView.Adapter<BaseOrderAdapter.ViewHolder>() {
    
    /**
     * Taken from the first parent seen. Until then it is null, and bind skips tariff colouring,
     * the context-formatted texts and the touch listener.
     */
    private var context: Context? = null
    
    /**
     * Public and mutable; changes made to it directly are not followed by a notify call, unlike
     * those made through addOrder, removeOrder and clear.
     */
    var orders: MutableList<Order> = ArrayList()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_free_order, parent, false)
        return ViewHolder(view)
    }
    
    override fun getItemCount() = orders.size
    
    fun addOrder(order: Order) {
        // Orders are identified by id, so adding an id that is already present does nothing.
        if (!hasOrder(order.id)) {
            // Must run before the add; otherwise the new order would be shifted along with the
            // existing ones.
            fixPositions(order)
            orders.add(order)
            if (orders.size > 1) {
                // Nulls sort before any number, so orders without a position end up at the top.
                orders.sortBy { it.position }
            }
            notifyDataSetChanged()
        }
    }
    
    /**
     * Matches by id, so the argument may be a different instance from the one stored in the list.
     */
    fun removeOrder(order: Order) {
        if (hasOrder(order.id)) {
            val orderToRemove = orders.first { it.id == order.id }
            orders.remove(orderToRemove)
            notifyDataSetChanged()
        }
    }
    
    fun clear() {
        orders.clear()
        notifyDataSetChanged()
    }
    
    /**
     * Because the list is kept sorted, this is the id of the order with the largest position, not
     * of the most recently added one.
     */
    fun getLastOrderId(): Int? = if (orders.size > 0) orders.last().id else null
    
    fun hasOrder(orderId: Int): Boolean = orders.any { it.id == orderId }
    
    // Shifts orders at or after the new order's position to make room for it
    fun fixPositions(order: Order) {
        // A new order with no position is treated as position 0 for the collision check.
        val position = order.position ?: 0
        if (containsPosition(position)) {
            // Example: stored positions 0, 1, 2 and a new order at 1 become 0, 2, 3; the new order
            // then sorts into the gap. Null positions match the filter but stay null.
            orders.filter { it.position == null || it.position!! >= position }.forEach { it.position = it.position?.plus(1) }
        }
    }
    
    private fun containsPosition(position: Int): Boolean {
        return orders.any { it.position != null && it.position == position }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind hides views with GONE but mostly never makes them visible again, so a reused holder
        // would keep fields hidden for the previous order; turning recycling off avoids that.
        holder.setIsRecyclable(false)
        holder.bind(context, orders[position])
        // Set after bind; the touch lambdas read callback when an event fires, so they see this
        // value.
        holder.setOnItemTouchListener(callback)
    }
    
    /**
     * Receives the order under a tapped or left-swiped card.
     */
    interface OnItemTouchListener {
        fun onItemClick(order: Order)
        fun onItemSwipeLeft(order: Order)
    }
    
    /**
     * Holds one card's view binding and fills it from a single order.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        private val binding = AdapterFreeOrderBinding.bind(itemView)
        private var callback: OnItemTouchListener? = null
        
        fun bind(context: Context?, order: Order) {
            
            // Fixed locale so decimals always use a dot, e.g. 3.46 formats as "3.5" with "%.1f".
            val locale = Locale.ENGLISH
            
            if (GlobalData.driverSettings?.showTaxi == true) {
                binding.taxiName.text = order.taxiName
                order.taxiColor?.let {
                    if (it.isNotEmpty()) {
                        // Color.parseColor throws on a string it cannot parse, so such a string
                        // leaves the default text colour.
                        try {
                            binding.taxiName.setTextColor(Color.parseColor(it))
                        } catch (e: IllegalArgumentException) {
                        }
                    }
                }
            } else {
                binding.taxiName.visibility = View.GONE
            }
            
            context?.let {
                binding.tariffName.setTextColor(
                    ContextCompat.getColor(
                        it, when (order.standardTypeId) {
                            1 -> R.color.colorAccent
                            2 -> R.color.colorBlue
                            3 -> R.color.colorPurple
                            4 -> R.color.colorRed
                            5, 6, 7 -> R.color.colorDarkBlue
                            8, 9, 10, 11 -> R.color.colorGreen
                            else -> R.color.textColor
                        }
                    )
                )
            }
            
            binding.tariffName.text = order.carTypeNameShort
            
            // Ids outside 0 to 3 leave whatever icon the layout already shows.
            when (order.paymentTypeId) {
                0 -> binding.paymentTypeIcon.setImageResource(R.drawable.payment_cash)
                1 -> binding.paymentTypeIcon.setImageResource(R.drawable.payment_credit_card)
                2 -> binding.paymentTypeIcon.setImageResource(R.drawable.payment_bonus)
                3 -> binding.paymentTypeIcon.setImageResource(R.drawable.payment_cashless)
            }
            
            // Entrance and apartment become green HTML fragments, or empty strings when missing or
            // switched off in settings.
            val entranceText = if (!order.entrance.isNullOrEmpty()) {
                if (GlobalData.driverSettings?.showFreeOrderEntrance == true) "<font color=\"#51ba7b\">${context?.getString(R.string.entrance, order.entrance)}</font>"
                else ""
            } else {
                ""
            }
            
            val apartmentText = if (!order.apartment.isNullOrEmpty()) {
                if (GlobalData.driverSettings?.showFreeOrderApartment == true) "<font color=\"#51ba7b\">${context?.getString(R.string.apartment, order.apartment)}</font>"
                else ""
            } else {
                ""
            }
            
            // Throws if the order has no addresses, so every order is expected to carry at least a
            // pickup address.
            val firstAddress = order.addresses.first()
            // The sector is passed to the formatter only when the driver chose to see it before
            // the address.
            val addressFrom = if (GlobalData.driverSettings?.showSectorBeforeAddress == true) {
                AddressFormatter.getFormattedAddress(firstAddress.city, firstAddress.obj, firstAddress.street, firstAddress.house, firstAddress.sector)
            } else {
                AddressFormatter.getFormattedAddress(firstAddress.city, firstAddress.obj, firstAddress.street, firstAddress.house, null)
            }
            
            // The parts are joined with spaces, so empty extras leave trailing spaces; flag 0
            // selects legacy HTML parsing.
            binding.addressFrom.text = HtmlCompat.fromHtml("$addressFrom $entranceText $apartmentText", 0)
            
            if (!order.addresses.first().sector.isNullOrEmpty()) {
                binding.sectorName.text = order.addresses.first().sector
            } else {
                binding.sectorName.visibility = View.GONE
            }
            
            // The destination is shown only when the setting is on and the order has more than one
            // address.
            if (GlobalData.driverSettings?.showFreeOrderEndPoint == true && order.addresses.size > 1) {
                if (GlobalData.driverSettings?.notShortAddressesListInFreeOrdersList == true) {
                    binding.addressList.visibility = View.VISIBLE
                    binding.addressTo.visibility = View.GONE
                    binding.addressList.run {
                        layoutManager = LinearLayoutManager(context)
                        // Lists every address after the pickup; tapping any of them opens the
                        // whole order, like tapping the card.
                        adapter = AddressAdapter(
                            order.addresses.drop(1),
                            GlobalData.driverSettings?.showSectorBeforeAddress == true,
                            22f,
                            object : AddressAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                    callback?.onItemClick(order)
                                }
                            }
                        )
                    }
                } else {
                    binding.addressList.visibility = View.GONE
                    binding.addressTo.visibility = View.VISIBLE
                    val lastAddress = order.addresses.last()
                    val addressTo = if (GlobalData.driverSettings?.showSectorBeforeAddress == true) {
                        AddressFormatter.getFormattedAddress(lastAddress.city, lastAddress.obj, lastAddress.street, lastAddress.house, lastAddress.sector)
                    } else {
                        AddressFormatter.getFormattedAddress(lastAddress.city, lastAddress.obj, lastAddress.street, lastAddress.house, null)
                    }
                    // With three or more addresses the middle stops are skipped, so "... " marks
                    // the gap before the last address.
                    if (order.addresses.size > 2) {
                        binding.addressTo.text = "... $addressTo"
                    } else {
                        binding.addressTo.text = addressTo
                    }
                }
                // The separator is shown only when a destination sector is shown as well.
                if (order.addresses.size > 1 && !order.addresses.last().sector.isNullOrEmpty()) {
                    binding.sectorNameTo.text = order.addresses.last().sector
                    binding.sectorSeparator.visibility = View.VISIBLE
                } else {
                    binding.sectorNameTo.visibility = View.GONE
                }
            } else {
                binding.addressTo.visibility = View.GONE
                binding.addressList.visibility = View.GONE
                binding.sectorNameTo.visibility = View.GONE
            }
            
            if (!order.comments.isNullOrEmpty()) {
                if (GlobalData.driverSettings?.showFreeOrderComments == true) {
                    binding.comments.text = order.comments
                } else {
                    binding.comments.visibility = View.GONE
                }
            } else {
                binding.comments.visibility = View.GONE
            }
            
            if (!order.commentToDriver.isNullOrEmpty()) {
                if (GlobalData.driverSettings?.showFreeOrderCommentsToDriver == true) {
                    binding.commentsForDriver.text = order.commentToDriver
                } else {
                    binding.commentsForDriver.visibility = View.GONE
                }
            } else {
                binding.commentsForDriver.visibility = View.GONE
            }
            
            var services = ""
            // Service names joined with a trailing space, e.g. "Pet Luggage ".
            order.services?.forEach { services += "${it.name} " }
            
            if (services.isNotEmpty()) {
                binding.additionalServices.text = services
            } else {
                binding.additionalServices.visibility = View.GONE
            }
            
            if (order.isBonusOrder) {
                // The bonus label text comes from settings, not from the order, and is hidden when
                // settings give none.
                if (!GlobalData.driverSettings?.bonusOrderText.isNullOrEmpty()) {
                    binding.bonusOrderText.text = GlobalData.driverSettings?.bonusOrderText
                } else {
                    binding.bonusOrderText.visibility = View.GONE
                }
            } else {
                binding.bonusOrderText.visibility = View.GONE
            }
            
            if (!order.orderDt.isNullOrEmpty()) {
                binding.orderTime.text = order.orderDt
            } else {
                binding.orderTime.visibility = View.GONE
            }
            
            // A null distance is not equal to 0.0, so it falls through the check and is shown as
            // "0.0".
            if (order.distanceToOrder != 0.0) {
                binding.distanceToOrder.text = String.format(locale, "%.1f", order.distanceToOrder ?: 0.0)
            } else {
                binding.distanceToOrder.visibility = View.GONE
            }
            
            if (order.calculatedDistance != 0.0) {
                binding.distance.text = String.format(locale, "%.1f", order.calculatedDistance ?: 0.0)
            } else {
                binding.distance.visibility = View.GONE
            }
            
            // Shown only for a surcharge above 1.0, e.g. 1.25 gives "1.25"; a null value counts as
            // 1.0 and is hidden.
            if ((order.totalCoefficient ?: 1.0) > 1.0) {
                binding.coefficient.text = context?.getString(R.string.concatCoefficient, String.format(locale, "%.2f", order.totalCoefficient))
            } else {
                binding.coefficient.visibility = View.GONE
            }
            
            // Rounded to whole currency units with "%.0f".
            if ((order.totalAdditionalPrice ?: 0.0) > 0.0) {
                binding.additionalPrice.text =
                    context?.getString(R.string.concatAdditionalPrice, String.format(locale, "%.0f", order.totalAdditionalPrice), GlobalData.driverSettings?.currency)
            } else {
                binding.additionalPrice.visibility = View.GONE
            }
            
            // Example with the setting on: price 100, client addition 20 and fixed discount 10
            // give 130, as all three are added together.
            if ((order.calculatedPrice ?: 0.0) > 0.0) {
                var price = order.calculatedPrice
                if (GlobalData.driverSettings?.showPriceWithSurchargeAndDiscount == true) {
                    price = price?.let { it + (order.clientAdditionalPrice ?: 0.0) + (order.discountFixed ?: 0.0) }
                }
                binding.orderPrice.text = context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", price), GlobalData.driverSettings?.currency)
            } else {
                binding.orderPrice.visibility = View.GONE
            }
            
            // Hidden when the commission is null, zero or switched off in settings.
            if (order.commission != null && order.commission != 0.0) {
                if (GlobalData.driverSettings?.showCommission == true) {
                    binding.commission.text =
                        context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", order.commission), GlobalData.driverSettings?.currency)
                } else {
                    binding.commission.visibility = View.GONE
                }
            } else {
                binding.commission.visibility = View.GONE
            }
            
            if (order.discountFixed != null && order.discountFixed != 0.0) {
                binding.discount.text =
                    context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", order.discountFixed), GlobalData.driverSettings?.currency)
            } else {
                binding.discount.visibility = View.GONE
            }
            
            // A null client addition passes the check and is shown as "0".
            if (order.clientAdditionalPrice != 0.0) {
                binding.clientPriceAdd.text =
                    context?.getString(R.string.concatCurrency, String.format(locale, "%.0f", order.clientAdditionalPrice ?: 0.0), GlobalData.driverSettings?.currency)
            } else {
                binding.clientPriceAdd.visibility = View.GONE
            }
            
            context?.let {
                // A tap opens the order and a left swipe reports a swipe; without a context the
                // card gets no touch handling.
                binding.view.setOnTouchListener(object : OnSwipeTouchListener(it) {
                    override fun onClick() {
                        callback?.onItemClick(order)
                    }
                    
                    override fun onSwipeLeft() {
                        callback?.onItemSwipeLeft(order)
                    }
                })
            }
        }
        
        /**
         * Stores the listener that the card and address-list lambdas call when an event fires.
         */
        fun setOnItemTouchListener(callback: OnItemTouchListener) {
            this.callback = callback
        }
    }
}
