/*
 * Lets the driver edit an order's route and request a new price for it. The order and its current
 * amount arrive as arguments from newInstance, and the order's addresses fill a list that can be
 * reordered by dragging. Addresses sent back through the fragment result API under "requestKey"
 * are appended to that list. Pressing calculate sends the order id and the current address list to
 * CalculateOrderPresenter, which answers through onRecalculateSuccess or onRecalculateFailed. On
 * success the shared taximeter in GlobalData is overwritten, and any returned route is decoded and
 * stored as the track.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.adapter.CalculateOrderAdapter
import sylatro.ua.fasttaxidriver.adapter.ItemMoveCallback
import sylatro.ua.fasttaxidriver.adapter.ItemOrderCallback
import sylatro.ua.fasttaxidriver.databinding.FragmentCalculateOrderBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.Address
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Track
import sylatro.ua.fasttaxidriver.model.toAddressList
import sylatro.ua.fasttaxidriver.network.response.RecalculateResponseEvent
import sylatro.ua.fasttaxidriver.presenter.CalculateOrderPresenter
import sylatro.ua.fasttaxidriver.view.CalculateOrderView

class CalculateOrderFragment : BaseFragment(), CalculateOrderView {

    private var _binding: FragmentCalculateOrderBinding? = null
    private val binding get() = _binding!!

    private var addedAddress: Address? = null
    private var amount = 0.0
    private var order: Order? = null

    private val AMOUNT = "amount"
    private val ORDER = "order"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the listener outlives view recreation. A bundle with nothing
        // under "address" is ignored.
        setFragmentResultListener("requestKey") { _: String, bundle: Bundle ->
            (bundle.getSerializable("address") as Address?)?.let { addAddress(it) }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentCalculateOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amount = arguments?.getDouble(AMOUNT, 0.0) ?: 0.0
        // The cast to a non-null Order throws if the fragment was built without newInstance,
        // because then nothing is stored under ORDER.
        order = arguments?.getSerializable(ORDER) as Order

        // Uses two decimals in the default locale, so an amount of 37.5 shows as 37.50.
        binding.amount.text = String.format("%.2f", amount)

        with(binding.addAddressButton) {
            transformationMethod = null
            // add keeps this fragment and its list underneath the picker, and the back stack entry
            // lets Back return here.
            setOnClickListener {
                activity
                        ?.supportFragmentManager
                        ?.beginTransaction()
                        ?.add(R.id.container, SelectAddressFragment())
                        ?.addToBackStack(SelectAddressFragment().javaClass.name)
                        ?.commit()
            }
        }

        with(binding.calculateButton) {
            transformationMethod = null
            setOnClickListener {
                // The adapter's list includes drag reordering and added addresses, so the
                // presenter receives the route in its current order.
                val addresses = when (val adapter = binding.calculateOrderList.adapter) {
                    is CalculateOrderAdapter -> adapter.mutableAddresses
                    else -> null
                }

                addresses?.let {
                    startLoading()
                    order?.id?.let { id ->
                        CalculateOrderPresenter(this@CalculateOrderFragment).recalculate(id, it)
                    }
                }
            }
        }

        val layoutManager = LinearLayoutManager(context)
        var addresses = order?.toAddressList() ?: mutableListOf()
        addedAddress?.let { addresses.add(it) }

        val adapter = CalculateOrderAdapter(addresses)
        binding.calculateOrderList.layoutManager = layoutManager
        binding.calculateOrderList.adapter = adapter

        // The touch helper is passed to the adapter through dragListener, so a row can start a
        // drag itself.
        val callback = ItemOrderCallback(adapter as ItemMoveCallback)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.calculateOrderList)
        adapter.dragListener = {
            touchHelper.startDrag(it)
        }
    }

    override fun onRecalculateSuccess(event: RecalculateResponseEvent) {
        stopLoading()

        // A response without a recalculation leaves the taximeter and the shown amount unchanged.
        if (event.recalculation != null) {
            GlobalData.isTaximeterNeedRecalculated = true

            // Only price, in-town kilometres and trip time come from the response. The other two
            // distance fields are set to zero rather than kept from before.
            GlobalData.taximeter?.totalPrice = event.recalculation.amount
            GlobalData.taximeter?.totalKmIn = event.recalculation.totalKmIn
            GlobalData.taximeter?.totalKmOut = 0.0
            GlobalData.taximeter?.totalKmInOutIn = 0.0
            GlobalData.taximeter?.travelTotalTime = event.recalculation.tripTime

            // _binding is read null-safely because the response can arrive after the view is
            // destroyed. In that case only GlobalData is updated.
            _binding?.amount?.run {
                text = String.format("%.2f", event.recalculation.amount)
                setTextColor(ContextCompat.getColor(context, R.color.colorRed))
            }

            // TRACK POINTS PROCESSING
            if (event.recalculation.track != null) {
                if (context != null) {
                    StorageUtil.clearTrack()
                }

                // Decode polyline into points
                var decodedPath: MutableList<LatLng> = PolyUtil.decode(event.recalculation.track)
                val track = arrayListOf<Track>()

                for (i in decodedPath.indices) {
                    track.add(Track(decodedPath[i].latitude, decodedPath[i].longitude))
                }

                if (context != null) {
                    StorageUtil.saveTrack(track)
                }
            }
        }
    }

    override fun onRecalculateFailed() {
        stopLoading()
    }

    private fun addAddress(address: Address) {
        (binding.calculateOrderList.adapter as? CalculateOrderAdapter)?.addAddress(address)
    }

    companion object {

        /**
         * ORDER and AMOUNT are instance properties, so the bundle is filled inside apply on the
         * new fragment, where those keys are in scope.
         */
        fun newInstance(order: Order, amount: Double): CalculateOrderFragment {

            return CalculateOrderFragment().apply {
                arguments = Bundle(2).apply {
                    putSerializable(ORDER, order)
                    putDouble(AMOUNT, amount)
                }
            }
        }
    }
}
