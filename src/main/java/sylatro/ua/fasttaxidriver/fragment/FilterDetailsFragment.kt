/*
 * Edits an existing order filter or creates a new one. onViewCreated copies a Filter, or a default
 * one, into the form widgets, and the sector pickers keep their choices on FilteredSector lists.
 * save() reads every widget back into a new Filter and sends it through the add or edit presenter.
 * The presenter answers through the view callbacks, which stop the loading indicator and then
 * either pop the back stack or show an error. The radius is held as seek bar progress offset by
 * minRadius, so the same minRadius must be used when the bar is set and when it is read.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.adapter.FilterSectorAdapter
import sylatro.ua.fasttaxidriver.databinding.AlertFilterSectorsBinding
import sylatro.ua.fasttaxidriver.databinding.FragmentFilterBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.extension.setOnProgressListener
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Filter
import sylatro.ua.fasttaxidriver.model.FilteredSector
import sylatro.ua.fasttaxidriver.network.response.AddFilterResponseEvent
import sylatro.ua.fasttaxidriver.network.response.EditFilterResponseEvent
import sylatro.ua.fasttaxidriver.presenter.AddFilterPresenter
import sylatro.ua.fasttaxidriver.presenter.EditFilterPresenter
import sylatro.ua.fasttaxidriver.view.AddFilterView
import sylatro.ua.fasttaxidriver.view.EditFilterView

/**
 * Creates a filter (no argument) or edits the one passed, then returns to the list, which reloads
 * on resume.
 */
class FilterDetailsFragment : BaseFragment(), AddFilterView, EditFilterView {

    /**
     * Nullable, so the view tree can be released in onDestroyView while the fragment object lives
     * on.
     */
    private var _binding: FragmentFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * The filter being edited, null when adding.
     */
    private var filter: Filter? = null
    /**
     * The lower bound of the radius bar. save() adds it back to the progress, so it must stay the
     * value used when the bar was set up.
     */
    private var minRadius = 0
    // The pickers keep the choices in the isChecked flags of these lists.
    private var startList: List<FilteredSector> = emptyList()
    private var endList: List<FilteredSector> = emptyList()
    /**
     * The open sector picker, if any, kept so that a new picker or onDestroyView can close it.
     */
    private var alert: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissed while the view goes away, so a picker never stays over a screen that has been
        // left.
        alert?.dismissIfShowing()
        super.onDestroyView()
        // Cleared after super, so any later use of binding throws through the !! instead of
        // touching stale views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything is rebuilt per view: the list reuses one add instance for every tap, and the
        // instance is retained.
        filter = arguments?.getSerializable(FILTER) as Filter?
        // A new filter shows the model defaults.
        val shown = filter ?: Filter(null, "", startSectors = ArrayList(), endSectors = ArrayList(),
            defaultSort = GlobalData.driverSettings?.defaultSort ?: 0)

        binding.filterNameEt.setText(shown.name)

        setSwitch(binding.radiusCheckBox, binding.radiusContainer, shown.radiusEnabled)
        // With no driver settings both bounds are 0, so the bar runs 0..0 and the radius shown and
        // saved is 0.
        minRadius = GlobalData.driverSettings?.minFilterRadius ?: 0
        val range = (GlobalData.driverSettings?.maxFilterRadius ?: 0) - minRadius
        binding.minDistanceTv.text = minRadius.toString()
        binding.maxDistanceTv.text = (minRadius + range).toString()
        // The bar runs from 0, so it is shifted by the minimum.
        binding.distanceSeekBar.max = range
        // For example, min 5, max 50 and a stored radius of 20 give a bar of 0..45 at 15, which
        // shows as 20. A radius outside the bounds is clamped to the nearer end.
        binding.distanceSeekBar.progress = (shown.radius - minRadius).coerceIn(0, range)
        binding.currentDistanceTv.text = (binding.distanceSeekBar.progress + minRadius).toString()
        // The label follows the bar while dragging, using the same offset that save() applies.
        binding.distanceSeekBar.setOnProgressListener { binding.currentDistanceTv.text = (it + minRadius).toString() }

        // Sorted by priority, so both pickers list the sectors in the same order. With no loaded
        // sectors both lists are empty, and the buttons keep their layout text.
        val sectors = GlobalData.sectors.orEmpty().sortedBy { it.priority }
        // Start and end get separate FilteredSector copies, so ticking a sector in one picker
        // leaves the other alone. A sector starts ticked when its id is in the filter's list.
        startList = sectors.map { FilteredSector(it.id, it.name, it.priority).apply { isChecked = id in shown.startSectors } }
        endList = sectors.map { FilteredSector(it.id, it.name, it.priority).apply { isChecked = id in shown.endSectors } }
        setSwitch(binding.startSectorCheckBox, binding.startSectorButton, shown.startSectorEnabled)
        setSectorButton(binding.startSectorButton, R.string.startSectors, startList)
        setSwitch(binding.endSectorCheckBox, binding.endSectorButton, shown.endSectorEnabled)
        setSectorButton(binding.endSectorButton, R.string.endSectors, endList)

        setSwitch(binding.priceCheckBox, binding.priceContainer, shown.amountEnabled)
        // toString() of a whole Double shows 50 as 50.0, and number() reads that back as the same
        // value.
        binding.priceMinInEt.setText(shown.priceMinIn.toString())
        binding.kmIncludedInEt.setText(shown.minKmIn.toString())
        binding.pricePerKmInEt.setText(shown.pricePerKmIn.toString())
        binding.pricePerKmOutEt.setText(shown.pricePerKmOut.toString())

        setSwitch(binding.paymentCheckBox, binding.paymentContainer, shown.paymentEnabled)
        binding.cashCheckbox.isChecked = shown.cash
        binding.creditCardCheckbox.isChecked = shown.creditCard
        binding.bonusCheckbox.isChecked = shown.bonus
        binding.cashlessCheckbox.isChecked = shown.cashless

        // Positions follow the sort codes 0 to 4; any other code shows as 0, as in the filter list.
        binding.sortSpinner.setPopupBackgroundResource(R.color.colorPrimary)
        binding.sortSpinner.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.filter_sort, R.layout.setting_spinner_item)
        binding.sortSpinner.setSelection(if (shown.defaultSort in 1..4) shown.defaultSort else 0)
        // Only an explicit false locks the sort; without settings it stays open.
        binding.sortSpinner.isEnabled = GlobalData.driverSettings?.allowSort != false

        // A null transformation keeps the text's own case instead of the theme's all-caps.
        binding.saveFilter.transformationMethod = null
        binding.saveFilter.setOnClickListener { save() }
    }

    /**
     * The dependent view is shown only while the switch is on.
     */
    private fun setSwitch(switch: SwitchCompat, dependent: View, checked: Boolean) {
        switch.isChecked = checked
        // Visibility is set by hand here because the listener is attached after isChecked is set,
        // so it does not run for the initial state.
        dependent.visibility = if (checked) View.VISIBLE else View.GONE
        switch.setOnCheckedChangeListener { _, isChecked ->
            dependent.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    /**
     * The button names the chosen sectors, or keeps its layout text when none is chosen.
     */
    private fun setSectorButton(button: Button, title: Int, list: List<FilteredSector>) {
        // The layout text is captured once, before any chosen names overwrite it, so clearing
        // every choice brings it back.
        val label = button.text
        // Rebuilt from the flags each time. Sectors A and B ticked, in list order, show as A, B.
        val showChosen = { button.text = list.filter { it.isChecked }.joinToString(", ") { it.name }.ifEmpty { label } }
        showChosen()
        button.transformationMethod = null
        // The picker gets this same list, whose isChecked flags hold the choices, and showChosen
        // refreshes the button when the picker closes.
        button.setOnClickListener { showSectorsAlert(title, list, showChosen) }
    }

    private fun showSectorsAlert(title: Int, list: List<FilteredSector>, onClose: () -> Unit) {
        val dialogBinding = AlertFilterSectorsBinding.inflate(LayoutInflater.from(context))
        // Any earlier picker is closed first, so alert holds only one dialog at a time.
        alert?.dismissIfShowing()
        val dialog = AlertDialog.Builder(requireActivity()).setView(dialogBinding.root).create()
        alert = dialog
        // A transparent window, so only the dialog layout's own background is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.alertTitle.text = getString(title)
        dialogBinding.selectSectorsLv.layoutManager = LinearLayoutManager(context)
        dialogBinding.selectSectorsLv.adapter = FilterSectorAdapter(list)
        dialogBinding.negativeButton.transformationMethod = null
        dialogBinding.negativeButton.setOnClickListener { dialog.dismissIfShowing() }
        // However the dialog closes, the taps are already in the list.
        dialog.setOnDismissListener { onClose() }
        dialog.show()
    }

    /**
     * Empty or non-numeric text, or a comma decimal such as 12,5, reads as 0.0, while 12.5 reads
     * as 12.5.
     */
    private fun number(editText: EditText) = editText.text.toString().toDoubleOrNull() ?: 0.0

    private fun save() {
        // A new object, so the list's filter stays unchanged until the server accepts the edit.
        val edited = Filter(
            id = filter?.id,
            name = binding.filterNameEt.text.toString(),
            radiusEnabled = binding.radiusCheckBox.isChecked,
            radius = binding.distanceSeekBar.progress + minRadius,
            startSectorEnabled = binding.startSectorCheckBox.isChecked,
            startSectors = ArrayList(startList.filter { it.isChecked }.map { it.id }),
            endSectorEnabled = binding.endSectorCheckBox.isChecked,
            endSectors = ArrayList(endList.filter { it.isChecked }.map { it.id }),
            amountEnabled = binding.priceCheckBox.isChecked,
            priceMinIn = number(binding.priceMinInEt),
            minKmIn = number(binding.kmIncludedInEt),
            pricePerKmIn = number(binding.pricePerKmInEt),
            pricePerKmOut = number(binding.pricePerKmOutEt),
            paymentEnabled = binding.paymentCheckBox.isChecked,
            cash = binding.cashCheckbox.isChecked,
            creditCard = binding.creditCardCheckbox.isChecked,
            bonus = binding.bonusCheckbox.isChecked,
            cashless = binding.cashlessCheckbox.isChecked,
            defaultSort = binding.sortSpinner.selectedItemPosition,
            isDefaultFilter = filter?.isDefaultFilter ?: false
        )
        // The loading indicator stays up until one of the four presenter callbacks answers.
        startLoading()
        // filter is null only when no argument was given. A new filter goes to the add presenter,
        // and an existing one, keeping its id, goes to edit.
        if (filter == null) AddFilterPresenter(this).add(edited) else EditFilterPresenter(this).edit(edited)
    }

    /**
     * The shared end of both success callbacks: only whether the server's error field is null
     * decides between leaving the screen and showing the generic save error.
     */
    private fun saved(error: String?) {
        stopLoading()
        if (error == null) {
            // activity is null if the reply arrives after the fragment detached, and then nothing
            // is popped.
            activity?.supportFragmentManager?.popBackStack()
        } else {
            showBaseAlert(getString(R.string.error), getString(R.string.saveFilterError), false)
        }
    }

    /**
     * A null response counts as no error, so the screen closes.
     */
    override fun onAddFiltersSuccess(event: AddFilterResponseEvent) = saved(event.response?.error)

    override fun onAddFiltersFailed() {
        // On a transport failure the form stays as filled, so the save can be tried again.
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    override fun onEditFiltersSuccess(event: EditFilterResponseEvent) = saved(event.response?.error)

    override fun onEditFiltersFailed() {
        stopLoading()
        (activity as MainActivity).showConnectionErrorToast()
    }

    companion object {
        /**
         * A null filter is stored as a null argument, which onViewCreated reads back as add mode.
         * The arguments survive recreation of the fragment.
         */
        fun newInstance(filter: Filter?) = FilterDetailsFragment().apply {
            arguments = Bundle(1).apply { putSerializable(FILTER, filter) }
        }
    }
}
