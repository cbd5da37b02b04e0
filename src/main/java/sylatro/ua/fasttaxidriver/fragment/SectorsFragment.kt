package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.DriversListAdapter
import sylatro.ua.fasttaxidriver.adapter.SectorGridAdapter
import sylatro.ua.fasttaxidriver.adapter.SectorListAdapter
import sylatro.ua.fasttaxidriver.databinding.AlertDriversSectorBinding
import sylatro.ua.fasttaxidriver.databinding.AlertQueueBinding
import sylatro.ua.fasttaxidriver.databinding.AlertRadiusBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentSectorsBinding
import sylatro.ua.fasttaxidriver.events.SectorStyleIsChanged
import sylatro.ua.fasttaxidriver.events.notifications.UpdatePositionEvent
import sylatro.ua.fasttaxidriver.events.notifications.UpdateQueueEvent
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.extension.setOnProgressListener
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Queue
import sylatro.ua.fasttaxidriver.model.QueueDetails
import sylatro.ua.fasttaxidriver.network.response.QueueAddResponseEvent
import sylatro.ua.fasttaxidriver.presenter.QueueAddPresenter
import sylatro.ua.fasttaxidriver.presenter.QueueGetPresenter
import sylatro.ua.fasttaxidriver.presenter.QueueRemovePresenter
import sylatro.ua.fasttaxidriver.presenter.QueueShowPresenter
import sylatro.ua.fasttaxidriver.presenter.SearchDistanceSetPresenter
import sylatro.ua.fasttaxidriver.view.QueueAddView
import sylatro.ua.fasttaxidriver.view.QueueGetView
import sylatro.ua.fasttaxidriver.view.QueueRemoveView
import sylatro.ua.fasttaxidriver.view.QueueShowView
import sylatro.ua.fasttaxidriver.view.SearchDistanceSetView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Sectors with their queue sizes and the driver's own position. A tap on a sector joins or leaves
 * its queue or shows the drivers in it; a long press (handled by the adapters) leaves all queues.
 * The bottom bar sets the order search radius when the settings allow it.
 */
class SectorsFragment : BaseFragment(), QueueGetView, QueueAddView, QueueRemoveView,
    QueueShowView, SearchDistanceSetView {

    private var _binding: FragmentSectorsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Both adapters hold this same list and refill it in place, so it is never reassigned.
     */
    private val queueList = ArrayList<Queue>()
    // One presenter per request: each Requests entry answers only its latest call, and the
    // presenter's clear() on that answer disposes a superseded subscription.
    private val queueGetPresenter = QueueGetPresenter(this)
    private val queueAddPresenter = QueueAddPresenter(this)
    private val queueRemovePresenter = QueueRemovePresenter(this)
    private val queueShowPresenter = QueueShowPresenter(this)
    private val searchDistanceSetPresenter = SearchDistanceSetPresenter(this)
    private var alert: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSectorsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregister before the binding is cleared so no push reaches a destroyed view.
        EventBus.getDefault().unregister(this)
        alert?.dismissIfShowing()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        setSectorsStyle()
        setRadiusBar()
        startLoading()
        queueGetPresenter.load()
    }

    /**
     * sectorStyle is the position in R.array.sector_style: 0 a list, 1 a grid of two columns.
     */
    private fun setSectorsStyle() {
        if (GlobalData.appSettings?.sectorStyle == 1) {
            binding.sectorList.layoutManager = GridLayoutManager(context, 2)
            binding.sectorList.adapter = SectorGridAdapter(queueList, object : SectorGridAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) = showQueueAlert(position)
            })
        } else {
            binding.sectorList.layoutManager = LinearLayoutManager(context)
            binding.sectorList.adapter = SectorListAdapter(queueList, object : SectorListAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) = showQueueAlert(position)
            })
        }
    }

    private fun setRadiusBar() {
        // Shown on the same condition as the radius toggle of the map.
        binding.bottomRadiusBar.visibility =
            if (GlobalData.driverSettings?.radiusSearchEnabled == true) View.VISIBLE else View.GONE
        binding.radius.text = getString(R.string.searchRadius, GlobalData.driverSettings?.searchDistance.toString())
        binding.bottomRadiusBar.setOnClickListener { showRadiusAlert() }
    }

    private fun sectorName(sectorId: Int) = GlobalData.sectors?.firstOrNull { it.id == sectorId }?.name

    /**
     * Replaces the previous dialog of this screen, which onDestroyView closes if still shown.
     */
    private fun createAlert(root: View): AlertDialog {
        alert?.dismissIfShowing()
        val dialog = AlertDialog.Builder(requireActivity()).setView(root).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alert = dialog
        return dialog
    }

    private fun showQueueAlert(position: Int) {
        // The adapters capture the position at bind time, so a shorter reload may leave it behind.
        val sector = queueList.getOrNull(position) ?: return
        val dialogBinding = AlertQueueBinding.inflate(LayoutInflater.from(context))
        val dialog = createAlert(dialogBinding.root)
        dialogBinding.alertTitle.text = sector.sectorName
        with(dialogBinding) {
            listOf(queueAdd, queueRemove, queueShow, negativeButton).forEach { it.transformationMethod = null }
            queueAdd.setOnClickListener {
                startLoading()
                queueAddPresenter.add(sector.sectorId)
                dialog.dismissIfShowing()
            }
            queueRemove.setOnClickListener {
                startLoading()
                queueRemovePresenter.remove(sector.sectorId)
                dialog.dismissIfShowing()
            }
            queueShow.setOnClickListener {
                startLoading()
                queueShowPresenter.show(sector.sectorId)
                dialog.dismissIfShowing()
            }
            negativeButton.setOnClickListener { dialog.dismissIfShowing() }
        }
        dialog.show()
    }

    private fun showRadiusAlert() {
        val settings = GlobalData.driverSettings ?: return
        val min = settings.minSearchDistance
        val max = settings.maxSearchDistance
        val current = settings.searchDistance.coerceIn(min, max)
        val dialogBinding = AlertRadiusBinding.inflate(LayoutInflater.from(context))
        val dialog = createAlert(dialogBinding.root)
        with(dialogBinding) {
            startRadius.text = min.toString()
            endRadius.text = max.toString()
            currentRadius.text = current.toString()
            inputRadius.setText(current.toString())
            // The bar runs from 0, so it is shifted by min.
            seekBar.max = max - min
            seekBar.progress = current - min
            seekBar.setOnProgressListener {
                currentRadius.text = (it + min).toString()
                inputRadius.setText((it + min).toString())
            }
            positiveButton.transformationMethod = null
            positiveButton.setOnClickListener {
                // A typed value wins over the bar and is brought into the allowed range.
                val distance = inputRadius.text.toString().toIntOrNull()?.coerceIn(min, max) ?: (seekBar.progress + min)
                startLoading()
                searchDistanceSetPresenter.set(distance)
                dialog.dismissIfShowing()
            }
            negativeButton.transformationMethod = null
            negativeButton.setOnClickListener { dialog.dismissIfShowing() }
        }
        dialog.show()
    }

    override fun onQueueGetSuccess(queue: ArrayList<Queue>) {
        stopLoading()
        // A sector the reply leaves unnamed takes its name from the loaded sectors.
        queue.forEach { if (it.sectorName == null) it.sectorName = sectorName(it.sectorId) }
        // The reply may come after the view is gone, when there is no adapter.
        when (val adapter = _binding?.sectorList?.adapter) {
            is SectorListAdapter -> adapter.addSectors(queue)
            is SectorGridAdapter -> adapter.addSectors(queue)
        }
    }

    override fun onQueueGetFailed() = failed()

    override fun onQueueAddSuccess(event: QueueAddResponseEvent) {
        if (event.response?.error == null) {
            // The loading dialog stays up until the reload answers.
            queueGetPresenter.load()
        } else {
            stopLoading()
            showBaseAlert(getString(R.string.error), getString(R.string.queueAddError), false)
        }
    }

    override fun onQueueAddFailed() = failed()

    override fun onQueueRemoveSuccess() {
        queueGetPresenter.load()
    }

    override fun onQueueRemoveFailed() = failed()

    override fun onQueueShowSuccess(sectorId: Int, drivers: ArrayList<QueueDetails>) {
        stopLoading()
        if (_binding == null) return
        val dialogBinding = AlertDriversSectorBinding.inflate(LayoutInflater.from(context))
        val dialog = createAlert(dialogBinding.root)
        dialogBinding.alertTitle.text = queueList.firstOrNull { it.sectorId == sectorId }?.sectorName ?: sectorName(sectorId)
        dialogBinding.driversList.layoutManager = LinearLayoutManager(context)
        dialogBinding.driversList.adapter = DriversListAdapter(drivers)
        // Joining the queue is offered by the sector dialog, so only closing is left here.
        dialogBinding.positiveButton.visibility = View.GONE
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener { dialog.dismissIfShowing() }
        dialog.show()
    }

    override fun onQueueShowFailed() = failed()

    override fun onSetDistanceSuccess(distance: Int) {
        stopLoading()
        // The map draws its radius circle from this value.
        GlobalData.driverSettings?.searchDistance = distance
        if (_binding != null) setRadiusBar()
    }

    override fun onSetDistanceFailed() = failed()

    private fun failed() {
        stopLoading()
        // A push-started reload can fail after the screen has been left, with no activity.
        (activity as? MainActivity)?.showConnectionErrorToast()
    }

    // Pushes reload without the loading dialog, so it does not pop up on every change.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePosition(event: UpdatePositionEvent) {
        queueGetPresenter.load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateQueue(event: UpdateQueueEvent) {
        queueGetPresenter.load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sectorStyleIsChanged(event: SectorStyleIsChanged) {
        // The new adapter shows the same list, so no reload is needed.
        setSectorsStyle()
    }

    companion object {
        fun newInstance() = SectorsFragment()
    }
}
