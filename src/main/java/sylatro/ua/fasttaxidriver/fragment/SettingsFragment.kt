/*
 * Binds the shared GlobalData.appSettings object to this screen's spinners and switches, writing
 * every change straight into that object and saving it through StorageUtil when the view is
 * destroyed. Each sound spinner offers built-in choices plus a custom option at position 2. That
 * option checks the read-storage permission, requests it if needed, then opens the system ringtone
 * picker. The picker result is resolved to a file path by getActualUri and stored, and the spinner
 * is then re-synced to the stored code. A logout button clears every stored data set and asks
 * LogOffPresenter to log off. Either presenter outcome recreates the activity, as does a changed
 * language code when the view goes away.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import java.util.Locale

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.FragmentSettingsBinding
import sylatro.ua.fasttaxidriver.events.FileLoggerStateChanged
import sylatro.ua.fasttaxidriver.events.SectorStyleIsChanged
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.presenter.LogOffPresenter
import sylatro.ua.fasttaxidriver.ui.dialogs.DownloadSoundDialog
import sylatro.ua.fasttaxidriver.view.LogOffView

import org.greenrobot.eventbus.EventBus

/**
 * Implements LogOffView so that the LogOffPresenter created in initViews can report back through
 * onLogOffSuccess and onLogOffFailed.
 */
class SettingsFragment : BaseFragment(), LogOffView {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every binding!! below, including those
     * inside the picker result callbacks, assumes the view is still alive when it runs.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Snapshot of languageCode taken in onViewCreated. onDestroyView compares it with the current
     * value to decide whether the activity must be recreated.
     */
    private var currentLang: Int? = 0

    /**
     * A single picker intent shared by all six sound selectors. It asks for notification-type
     * sounds, and the picker returns its choice in EXTRA_RINGTONE_PICKED_URI.
     */
    private val soundPickerIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
        putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
        putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone")
    }
    /**
     * Permission launchers are registered as property initializers because the Activity Result API
     * requires registration before the fragment is started. When permission is granted, this one
     * opens the picker for the mandatory-order sound; when it is denied, it only shows an alert.
     */
    private val readStorageMandatoryOrderSoundPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            // Before API 23 (M) there is no runtime prompt, so a denial goes straight to the error
            // alert. The rationale check below applies only from M onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                // The rationale flag is true after an earlier denial that was not a permanent
                // "don't ask again". In that case the softer warning is shown. Otherwise the error
                // alert tells the user the permission is unavailable.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else mandatoryOrderSoundSelector.launch(soundPickerIntent)
    }
    /**
     * Same denial handling as the mandatory-order launcher, but a grant opens the taken-order
     * sound picker.
     */
    private val readStorageTakenOrderSoundPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else takenOrderSoundSelector.launch(soundPickerIntent)
    }
    /**
     * Same denial handling as above; a grant opens the free-order sound picker.
     */
    private val readStorageFreeOrderSoundPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else freeOrderSoundSelector.launch(soundPickerIntent)
     }
    /**
     * Same denial handling as above; a grant opens the advance-order sound picker.
     */
    private val readStorageAdvanceOrderSoundPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else advanceOrderSoundSelector.launch(soundPickerIntent)
    }
    /**
     * Same denial handling as above; a grant opens the picker for other-event sounds.
     */
    private val readStorageEventsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else otherEventSoundSelector.launch(soundPickerIntent)
    }
    /**
     * Same denial handling as above; a grant opens the picker for message sounds.
     */
    private val readStorageMessagesPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            ) showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                    showBaseAlert(
                        getString(R.string.warning),
                        getString(R.string.aboutReadStoragePermissions),
                        false,
                        null
                    )
                else showBaseAlert(getString(R.string.error), getString(R.string.noReadStoragePermissions), false, null)
            }
        } else messageSoundSelector.launch(soundPickerIntent)
    }

    /**
     * Handles the taken-order picker result. Only an OK result carrying a URI stores a path and
     * switches the code to 2. An OK result without a URI clears the custom path but keeps the old
     * code. Whatever the outcome, the spinner is reset to the stored code. Example: the stored
     * code is 1, the user picks position 2 and then cancels, so the spinner returns to position 1.
     */
    private val takenOrderSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Evaluates to null when the result has no data intent or no picked URI. That null
            // case is what clears the custom path below.
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                // Stores a resolved file path rather than the URI itself. The path may be null if
                // a content query row holds no value.
                GlobalData.appSettings?.takenOrderCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.takenOrderSound = 2
            } else GlobalData.appSettings?.takenOrderCustomSoundUri = null
        }
        // This runs on every result, so a cancelled or empty pick does not leave the spinner
        // showing "custom" while the stored code says otherwise.
        GlobalData.appSettings?.takenOrderSound?.let { binding!!.takenOrdersVoice.setSelection(it, false) }
    }
    /**
     * Mandatory-order counterpart of the taken-order result handler, with the same
     * store-then-resync rules.
     */
    private val mandatoryOrderSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                GlobalData.appSettings?.mandatoryOrderCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.mandatoryOrderSound = 2
            } else GlobalData.appSettings?.mandatoryOrderCustomSoundUri = null
        }
        GlobalData.appSettings?.mandatoryOrderSound?.let { binding!!.requiredOrdersVoice.setSelection(it, false) }
    }
    /**
     * Free-order counterpart of the taken-order result handler. It resyncs the four-option
     * freeOrderSound spinner.
     */
    private val freeOrderSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                GlobalData.appSettings?.freeOrderCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.freeOrderSound = 2
            } else GlobalData.appSettings?.freeOrderCustomSoundUri = null
        }
        GlobalData.appSettings?.freeOrderSound?.let { binding!!.freeOrderSound.setSelection(it, false) }
    }
    /**
     * Advance-order counterpart of the taken-order result handler. It resyncs the four-option
     * advanceOrderSound spinner.
     */
    private val advanceOrderSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                GlobalData.appSettings?.advanceOrderCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.advanceOrderSound = 2
            } else GlobalData.appSettings?.advanceOrderCustomSoundUri = null
        }
        GlobalData.appSettings?.advanceOrderSound?.let { binding!!.advanceOrderSound.setSelection(it, false) }
    }
    /**
     * Message counterpart of the taken-order result handler.
     */
    private val messageSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                GlobalData.appSettings?.messageCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.messageSound = 2
            } else GlobalData.appSettings?.messageCustomSoundUri = null
        }
        GlobalData.appSettings?.messageSound?.let { binding!!.messageVoice.setSelection(it, false) }
    }
    /**
     * Other-event counterpart of the taken-order result handler.
     */
    private val otherEventSoundSelector = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val soundUri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (soundUri != null) {
                GlobalData.appSettings?.otherEventCustomSoundUri = getActualUri(soundUri)
                GlobalData.appSettings?.otherEventSound = 2
            } else GlobalData.appSettings?.otherEventCustomSoundUri = null
        }
        GlobalData.appSettings?.otherEventSound?.let { binding!!.otherEventVoice.setSelection(it, false) }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarantees a settings object exists before initViews reads it, so that the spinners and
        // switches show AppSettings defaults on a first run.
        if (GlobalData.appSettings == null) GlobalData.appSettings = AppSettings()
        // Taken after the null check, so the snapshot reflects whatever object the screen will
        // actually edit.
        currentLang = GlobalData.appSettings?.languageCode
        initViews()
    }

    override fun onDestroyView() {
        // Saves the edited settings before teardown. This is skipped when the fragment no longer
        // has a context.
        if (context != null) StorageUtil.saveAppSettings(GlobalData.appSettings)
        super.onDestroyView()
        // The binding is released here. The language check below uses only GlobalData and
        // activity, never the view.
        binding = null
        // A changed language is applied app-wide by recreating the activity. Example: currentLang
        // was 0, the user picked position 2, languageCode is now 2, so the activity is recreated.
        if (currentLang != GlobalData.appSettings?.languageCode) activity?.recreate()
    }

    /**
     * Wires every control to its AppSettings field, then hooks up the logout and download buttons.
     * Each setter reads the current value from GlobalData.appSettings, so onViewCreated must
     * create that object first.
     */
    private fun initViews() {
        setLanguage()
        setSectorsStyle()
        setMandatoryOrderSound()
        setMandatoryOrderVibration()
        setMandatoryOrderOverlaying()
        setTakenOrderSound()
        setTakenOrderVibration()
        setMessagesSound()
        setMessagesVibration()
        setOtherEventsSound()
        setOtherEventsVibration()
        setFreeOrderSound()
        setFreeOrderVibration()
        setAdvanceOrdersSound()
        setFreeOrderTextAtBottom()
        setAfterCloseTaximeterOpenFreeOrders()
        setNavigationSound()
        setNavigator()
        setTaximeterWidgetVisibility()
        setFileLogger()
        val changeConnectionSettings = binding!!.changeConnectionSettings
        // Removing the transformation method shows the button text as written instead of through
        // the button's default caps transformation.
        changeConnectionSettings.transformationMethod = null
        changeConnectionSettings.setOnClickListener {
            // Logout is confirmed first. On OK, every locally stored data set is wiped before the
            // log-off request is sent, so the local state is already cleared whichever way the
            // request ends.
            showBaseAlert(getString(R.string.profileLogout), getString(R.string.profileLogoutQ), true, getString(R.string.exit), object : AlertCallBack {
                override fun clickedOk() {
                    // Server and user data are cleared through the button's context. The remaining
                    // clear calls take no context.
                    StorageUtil.clearServerData(changeConnectionSettings.context)
                    StorageUtil.clearUserData(changeConnectionSettings.context)
                    StorageUtil.clearUserSettings()
                    StorageUtil.clearAppSettings()
                    StorageUtil.clearUserProfile()
                    StorageUtil.clearPrices()
                    StorageUtil.clearSectors()
                    StorageUtil.clearPriceZones()
                    StorageUtil.clearHolidayPrices()
                    StorageUtil.clearMandatoryIntervals()
                    StorageUtil.clearFreeIntervals()
                    StorageUtil.clearTaximeter()
                    StorageUtil.clearFilters()
                    StorageUtil.clearOrders()
                    // Paired with stopLoading in both onLogOffSuccess and onLogOffFailed.
                    startLoading()
                    LogOffPresenter(this@SettingsFragment).send()
                }

                override fun clickedCancel() {
                    //no op
                }
            })
        }
        val downloadSound = binding!!.downloadSound
        downloadSound.transformationMethod = null
        downloadSound.setOnClickListener {
            // The dialog is built on the button's context and shown immediately. Nothing here
            // waits for its outcome.
            DownloadSoundDialog(downloadSound.context).showDialog()
        }
    }

    /**
     * The spinner position itself is stored as languageCode. Positions 1 to 4 map to fixed ISO
     * language codes, and any higher position falls back to the device's default language.
     */
    private fun setLanguage() {
        binding!!.language.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.language.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.languages, R.layout.setting_spinner_item)
        binding!!.language.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                GlobalData.appSettings?.languageCode = position
                // Position 0 is stored but leaves the resource configuration unchanged.
                if (position == 0) return
                val language = when (position) {
                    1 -> "en"
                    2 -> "ru"
                    3 -> "uk"
                    4 -> "sk"
                    else -> Locale.getDefault().language
                }
                // Example: position 3 gives Locale("uk"), which is written into the current
                // configuration below.
                val locale = Locale(language)
                val dm = resources.displayMetrics
                val conf = resources.configuration
                conf.locale = locale
                // This updates only this Resources instance. The rest of the UI picks up the
                // language when onDestroyView recreates the activity.
                resources.updateConfiguration(conf, dm)
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        // The listener is already installed, so the spinner's report of this initial selection
        // runs onItemSelected again and re-applies the stored locale.
        GlobalData.appSettings?.languageCode?.let { binding!!.language.setSelection(it) }
    }

    /**
     * The position is stored as sectorStyle, and SectorStyleIsChanged is posted so that EventBus
     * subscribers can react. Because the listener is set before the initial selection, the event
     * can also be posted when the screen opens.
     */
    private fun setSectorsStyle() {
        binding!!.sectorStyle.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.sectorStyle.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.sector_style, R.layout.setting_spinner_item)
        binding!!.sectorStyle.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                // Stored before posting, so any subscriber that reads GlobalData.appSettings sees
                // the new style.
                GlobalData.appSettings?.sectorStyle = position
                EventBus.getDefault().post(SectorStyleIsChanged())
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.sectorStyle?.let { binding!!.sectorStyle.setSelection(it) }
    }

    /**
     * Positions 0 and 1 are stored directly. Position 2 stores nothing here: it starts the
     * permission and picker flow, and only the picker result writes code 2. Example: the stored
     * code is 0 and the user picks 2 with permission granted, so the picker opens and
     * mandatoryOrderSound stays 0 until a URI comes back.
     */
    private fun setMandatoryOrderSound() {
        binding!!.requiredOrdersVoice.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.requiredOrdersVoice.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.sounds, R.layout.setting_spinner_item)
        binding!!.requiredOrdersVoice.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                // The "init" tag skips the callback fired by the initial programmatic selection
                if (binding!!.requiredOrdersVoice.tag == "init") binding!!.requiredOrdersVoice.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.mandatoryOrderSound = 0
                    1 ->  {
                        GlobalData.appSettings?.mandatoryOrderSound = 1
                    }
                    2 -> {
                        // When the fragment is detached, context?.let yields null. The comparison
                        // then fails and the permission request path is taken.
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            mandatoryOrderSoundSelector.launch(soundPickerIntent)
                        } else {
                            // On grant, this launcher opens the same picker through its own
                            // callback. On denial, it shows an alert and the spinner keeps showing
                            // position 2.
                            readStorageMandatoryOrderSoundPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        // Without the tag, a stored code of 2 would reopen the picker every time this screen is
        // shown.
        GlobalData.appSettings?.mandatoryOrderSound?.let {
            binding!!.requiredOrdersVoice.tag = "init"
            binding!!.requiredOrdersVoice.setSelection(it, false)
        }
    }

    /**
     * The stored state is applied before the listener is attached, so setting isChecked here does
     * not write back into the settings.
     */
    private fun setMandatoryOrderVibration() {
        GlobalData.appSettings?.mandatoryOrderVibration?.let { binding!!.requiredOrdersVibro.isChecked = it }
        binding!!.requiredOrdersVibro.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.mandatoryOrderVibration = isChecked
        }
    }

    /**
     * Same pattern as the vibration switch: load the value first, then listen for changes into
     * enabledOverlaying.
     */
    private fun setMandatoryOrderOverlaying() {
        GlobalData.appSettings?.enabledOverlaying?.let { binding!!.requiredOrdersOverlaying.isChecked = it }
        binding!!.requiredOrdersOverlaying.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.enabledOverlaying = isChecked
        }
    }

    /**
     * Same flow as setMandatoryOrderSound, but it drives takenOrderSound and the taken-order
     * launchers.
     */
    private fun setTakenOrderSound() {
        binding!!.takenOrdersVoice.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.takenOrdersVoice.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.sounds, R.layout.setting_spinner_item)
        binding!!.takenOrdersVoice.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                if (binding!!.takenOrdersVoice.tag == "init") binding!!.takenOrdersVoice.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.takenOrderSound = 0
                    1 ->  {
                        GlobalData.appSettings?.takenOrderSound = 1
                    }
                    2 -> {
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            takenOrderSoundSelector.launch(soundPickerIntent)
                        } else {
                            readStorageTakenOrderSoundPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.takenOrderSound?.let {
            binding!!.takenOrdersVoice.tag = "init"
            binding!!.takenOrdersVoice.setSelection(it, false)
        }
    }

    /**
     * Loads takenOrderVibration before attaching the listener, so only user toggles write back.
     */
    private fun setTakenOrderVibration() {
        GlobalData.appSettings?.takenOrderVibration?.let { binding!!.takenOrdersVibro.isChecked = it }
        binding!!.takenOrdersVibro.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.takenOrderVibration = isChecked
        }
    }

    /**
     * Same flow as setMandatoryOrderSound, but for messageSound and the message launchers.
     */
    private fun setMessagesSound() {
        binding!!.messageVoice.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.messageVoice.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.sounds, R.layout.setting_spinner_item)
        binding!!.messageVoice.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                if (binding!!.messageVoice.tag == "init") binding!!.messageVoice.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.messageSound = 0
                    1 ->  {
                        GlobalData.appSettings?.messageSound = 1
                    }
                    2 -> {
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            messageSoundSelector.launch(soundPickerIntent)
                        } else {
                            readStorageMessagesPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.messageSound?.let {
            binding!!.messageVoice.tag = "init"
            binding!!.messageVoice.setSelection(it, false)
        }
    }

    /**
     * Loads messageVibration before attaching the listener, so only user toggles write back.
     */
    private fun setMessagesVibration() {
        GlobalData.appSettings?.messageVibration?.let { binding!!.messageVibro.isChecked = it }
        binding!!.messageVibro.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.messageVibration = isChecked
        }
    }

    /**
     * Same flow as setMandatoryOrderSound, but for otherEventSound and the other-event launchers.
     */
    private fun setOtherEventsSound() {
        binding!!.otherEventVoice.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.otherEventVoice.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.sounds, R.layout.setting_spinner_item)
        binding!!.otherEventVoice.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                if (binding!!.otherEventVoice.tag == "init") binding!!.otherEventVoice.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.otherEventSound = 0
                    1 ->  {
                        GlobalData.appSettings?.otherEventSound = 1
                    }
                    2 -> {
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            otherEventSoundSelector.launch(soundPickerIntent)
                        } else {
                            readStorageEventsPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.otherEventSound?.let {
            binding!!.otherEventVoice.tag = "init"
            binding!!.otherEventVoice.setSelection(it, false)
        }
    }

    /**
     * Loads otherEventVibration before attaching the listener, so only user toggles write back.
     */
    private fun setOtherEventsVibration() {
        GlobalData.appSettings?.otherEventVibration?.let { binding!!.otherEventVibro.isChecked = it }
        binding!!.otherEventVibro.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.otherEventVibration = isChecked
        }
    }

    /**
     * Uses the soundsFreeOrder array, which adds a fourth position. Position 3 is stored directly
     * like 0 and 1, while 2 still goes through the permission and picker flow.
     */
    private fun setFreeOrderSound() {
        binding!!.freeOrderSound.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.freeOrderSound.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.soundsFreeOrder, R.layout.setting_spinner_item)
        binding!!.freeOrderSound.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                if (binding!!.freeOrderSound.tag == "init") binding!!.freeOrderSound.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.freeOrderSound = 0
                    1 ->  {
                        GlobalData.appSettings?.freeOrderSound = 1
                    }
                    2 -> {
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            freeOrderSoundSelector.launch(soundPickerIntent)
                        } else {
                            readStorageFreeOrderSoundPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                    3 -> GlobalData.appSettings?.freeOrderSound = 3
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.freeOrderSound?.let {
            binding!!.freeOrderSound.tag = "init"
            binding!!.freeOrderSound.setSelection(it, false)
        }
    }

    /**
     * Loads freeOrderVibration before attaching the listener, so only user toggles write back.
     */
    private fun setFreeOrderVibration() {
        GlobalData.appSettings?.freeOrderVibration?.let { binding!!.freeOrdersVibro.isChecked = it }
        binding!!.freeOrdersVibro.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.freeOrderVibration = isChecked
        }
    }

    /**
     * Same four options and flow as setFreeOrderSound, but it writes advanceOrderSound and uses
     * the advance-order launchers.
     */
    private fun setAdvanceOrdersSound() {
        binding!!.advanceOrderSound.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.advanceOrderSound.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.soundsFreeOrder, R.layout.setting_spinner_item)
        binding!!.advanceOrderSound.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                if (binding!!.advanceOrderSound.tag == "init") binding!!.advanceOrderSound.tag = ""
                else when (position) {
                    0 -> GlobalData.appSettings?.advanceOrderSound = 0
                    1 ->  {
                        GlobalData.appSettings?.advanceOrderSound = 1
                    }
                    2 -> {
                        if (context?.let {
                                ContextCompat.checkSelfPermission(
                                    it,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            } == PackageManager.PERMISSION_GRANTED) {
                            advanceOrderSoundSelector.launch(soundPickerIntent)
                        } else {
                            readStorageAdvanceOrderSoundPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                    3 -> GlobalData.appSettings?.advanceOrderSound = 3
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.advanceOrderSound?.let {
            binding!!.advanceOrderSound.tag = "init"
            binding!!.advanceOrderSound.setSelection(it)
        }
    }

    /**
     * Loads freeOrderTextAtBottom before attaching the listener, so only user toggles write back.
     */
    private fun setFreeOrderTextAtBottom() {
        GlobalData.appSettings?.freeOrderTextAtBottom?.let { binding!!.freeOrdersTextAtBottom.isChecked = it }
        binding!!.freeOrdersTextAtBottom.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.freeOrderTextAtBottom = isChecked
        }
    }

    /**
     * Loads afterCloseTaximeterOpenFreeOrders before attaching the listener, so only user toggles
     * write back.
     */
    private fun setAfterCloseTaximeterOpenFreeOrders() {
        GlobalData.appSettings?.afterCloseTaximeterOpenFreeOrders?.let { binding!!.afterCloseTaximeterOpenFreeOrders.isChecked = it }
        binding!!.afterCloseTaximeterOpenFreeOrders.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.afterCloseTaximeterOpenFreeOrders = isChecked
        }
    }

    /**
     * Loads navigationSound before attaching the listener, so only user toggles write back.
     */
    private fun setNavigationSound() {
        GlobalData.appSettings?.navigationSound?.let { binding!!.mapNavigation.isChecked = it }
        binding!!.mapNavigation.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.navigationSound = isChecked
        }
    }

    /**
     * The position in the navigation array is stored as navigationCode. There is no permission
     * step or tag, so the initial selection simply writes the same value back.
     */
    private fun setNavigator() {
        binding!!.selectNavigation.setPopupBackgroundResource(R.color.colorPrimary)
        binding!!.selectNavigation.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.navigation, R.layout.setting_spinner_item)
        binding!!.selectNavigation.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, id: Long) {
                GlobalData.appSettings?.navigationCode = position
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) = Unit
        }
        GlobalData.appSettings?.navigationCode?.let { binding!!.selectNavigation.setSelection(it) }
    }

    /**
     * Loads taximeterVisibility before attaching the listener, so only user toggles write back.
     */
    private fun setTaximeterWidgetVisibility() {
        GlobalData.appSettings?.taximeterVisibility?.let { binding!!.taximeterVisibility.isChecked = it }
        binding!!.taximeterVisibility.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.taximeterVisibility = isChecked
        }
    }

    /**
     * Because the listener is attached after the initial state is set, FileLoggerStateChanged is
     * posted only when the user toggles the switch.
     */
    private fun setFileLogger() {
        GlobalData.appSettings?.fileLoggerEnabled?.let { binding!!.fileLogger.isChecked = it }
        binding!!.fileLogger.setOnCheckedChangeListener { _, isChecked ->
            GlobalData.appSettings?.fileLoggerEnabled = isChecked
            // The new state travels in the event itself, so subscribers do not need to read
            // GlobalData.
            EventBus.getDefault().post(FileLoggerStateChanged(isChecked))
        }
    }

    private fun getActualUri(uri: Uri): String? {
        var filePath: String? = null
        if ("content" == uri.scheme) {
            // Yields a null cursor when the fragment has no activity. The count check below then
            // treats it as zero rows and falls back to the URI path.
            val cursor = activity?.contentResolver?.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            try {
                if ((cursor?.count ?: 0) > 0) {
                    cursor?.moveToFirst()
                    filePath = cursor?.getString(0)
                }
                else filePath = uri.path
            } finally {
                // Runs even if reading the column throws, so the cursor is always released.
                cursor?.close()
            }
        } else filePath = uri.path
        return filePath
    }

    /**
     * Hides the loader started in the logout confirmation and recreates the activity, so it
     * restarts from the just-cleared storage.
     */
    override fun onLogOffSuccess() {
        stopLoading()
        activity?.recreate()
    }

    /**
     * Handled exactly like success, because the stored data was already cleared before the request
     * was sent.
     */
    override fun onLogOffFailed() {
        stopLoading()
        activity?.recreate()
    }

    companion object {
        /**
         * Factory with no arguments. All state comes from GlobalData when the view is created.
         */
        fun newInstance() = SettingsFragment()
    }
}
