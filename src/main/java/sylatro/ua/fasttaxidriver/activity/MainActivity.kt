/*
 * Runs the driver's main screen. Startup first waits for fine location permission and an optional
 * overlay permission, then authenticates. Next, a chain of presenter callbacks loads settings,
 * price zones and sectors, and launch wires the navigation buttons and starts the player, location
 * and taximeter services. After startup the activity is the central EventBus subscriber, turning
 * server, location, network and power events into alerts, sounds, fragment changes and entries in
 * the shared GlobalData problem lists. Those lists are blocksWorkList, interferesWorkList and
 * informationList, each keyed by a ProblemReason, and updateDiagnosticAlert renders the first two
 * as a banner. The running taximeter is tracked through GlobalData flags that several handlers
 * clear in the same sequence, and a floating taximeter window is shown while the activity is
 * stopped.
 */
package sylatro.ua.fasttaxidriver.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.PowerManager
import android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED
import android.provider.Settings
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE

import com.badoo.mobile.util.WeakHandler
import com.bosphere.filelogger.FL
import com.bosphere.filelogger.FLConfig
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.Gson

import java.io.File
import java.io.Serializable
import java.util.Locale

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.ActivityMainBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.events.ClearFreeOrders
import sylatro.ua.fasttaxidriver.events.FileLoggerStateChanged
import sylatro.ua.fasttaxidriver.events.LoadLastOrder
import sylatro.ua.fasttaxidriver.events.OrderAlreadyTakenEvent
import sylatro.ua.fasttaxidriver.events.PlaySound
import sylatro.ua.fasttaxidriver.events.PowerSaveDisabled
import sylatro.ua.fasttaxidriver.events.PowerSaveEnabled
import sylatro.ua.fasttaxidriver.events.QuitApplication
import sylatro.ua.fasttaxidriver.events.UpdateNotificationBar
import sylatro.ua.fasttaxidriver.events.location.MockLocationDetected
import sylatro.ua.fasttaxidriver.events.location.NoGpsProvider
import sylatro.ua.fasttaxidriver.events.location.NoLocationPermissions
import sylatro.ua.fasttaxidriver.events.location.ProviderGpsDisabled
import sylatro.ua.fasttaxidriver.events.location.ProviderNetworkDisabled
import sylatro.ua.fasttaxidriver.events.location.ProviderStateChanged
import sylatro.ua.fasttaxidriver.events.location.SatellitesStateChanged
import sylatro.ua.fasttaxidriver.events.network.ConnectionEstablished
import sylatro.ua.fasttaxidriver.events.network.ConnectionLost
import sylatro.ua.fasttaxidriver.events.network.InternetDisabled
import sylatro.ua.fasttaxidriver.events.network.Ping
import sylatro.ua.fasttaxidriver.events.notifications.ActiveFreeRidesEvent
import sylatro.ua.fasttaxidriver.events.notifications.ActiveOrdersEvent
import sylatro.ua.fasttaxidriver.events.notifications.AdvanceOrderCanceledEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoRemoveQueueEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoUnPauseEvent
import sylatro.ua.fasttaxidriver.events.notifications.AutoUnsetPaymentTypeEvent
import sylatro.ua.fasttaxidriver.events.notifications.ClientGoOutEvent
import sylatro.ua.fasttaxidriver.events.notifications.ClientLingerEvent
import sylatro.ua.fasttaxidriver.events.notifications.LowActivityRatingEvent
import sylatro.ua.fasttaxidriver.events.notifications.LowBalanceEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewAdvanceOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewFreeOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewMessageEvent
import sylatro.ua.fasttaxidriver.events.notifications.NewOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NotAcceptedOrderEvent
import sylatro.ua.fasttaxidriver.events.notifications.NotEnoughFundsEvent
import sylatro.ua.fasttaxidriver.events.notifications.OnlinePaymentFailedEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledCompensationEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCanceledEvent
import sylatro.ua.fasttaxidriver.events.notifications.OrderCompletedCompensationEvent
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
import sylatro.ua.fasttaxidriver.events.notifications.UpdateStatusEvent
import sylatro.ua.fasttaxidriver.events.taximeter.CancelTaximeter
import sylatro.ua.fasttaxidriver.events.taximeter.ShowTaximeterResult
import sylatro.ua.fasttaxidriver.events.taximeter.StartTaximeter
import sylatro.ua.fasttaxidriver.events.taximeter.UpdateTaximeter
import sylatro.ua.fasttaxidriver.extension.addIfNotExist
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.extension.getAndRemove
import sylatro.ua.fasttaxidriver.fragment.DiagnosticFragment
import sylatro.ua.fasttaxidriver.fragment.LastOrderFragment
import sylatro.ua.fasttaxidriver.fragment.MapFragment
import sylatro.ua.fasttaxidriver.fragment.MessagesFragment
import sylatro.ua.fasttaxidriver.fragment.OrdersFragment
import sylatro.ua.fasttaxidriver.fragment.PaymentMethodFragment
import sylatro.ua.fasttaxidriver.fragment.ProfileFragment
import sylatro.ua.fasttaxidriver.fragment.SectorsFragment
import sylatro.ua.fasttaxidriver.fragment.TaximeterFragment
import sylatro.ua.fasttaxidriver.fragment.TripFinishedFragment
import sylatro.ua.fasttaxidriver.helper.AddressFormatter
import sylatro.ua.fasttaxidriver.helper.Fonts
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.OrderSoundHelper
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.TaximeterUtil
import sylatro.ua.fasttaxidriver.location.LocationService
import sylatro.ua.fasttaxidriver.model.AppSettings
import sylatro.ua.fasttaxidriver.model.Coordinates
import sylatro.ua.fasttaxidriver.model.Geometry
import sylatro.ua.fasttaxidriver.model.GeometryTemp
import sylatro.ua.fasttaxidriver.model.Order
import sylatro.ua.fasttaxidriver.model.Problem
import sylatro.ua.fasttaxidriver.model.ProblemReason
import sylatro.ua.fasttaxidriver.model.Profile
import sylatro.ua.fasttaxidriver.model.Type
import sylatro.ua.fasttaxidriver.network.response.PauseResponseEvent
import sylatro.ua.fasttaxidriver.presenter.PausePresenter
import sylatro.ua.fasttaxidriver.presenter.UserAuthPresenter
import sylatro.ua.fasttaxidriver.presenter.UserDataPresenter
import sylatro.ua.fasttaxidriver.presenter.UserStartProfilePresenter
import sylatro.ua.fasttaxidriver.receiver.InternetReceiver
import sylatro.ua.fasttaxidriver.receiver.PowerSaveReceiver
import sylatro.ua.fasttaxidriver.service.PlayerService
import sylatro.ua.fasttaxidriver.service.TaximeterService
import sylatro.ua.fasttaxidriver.ui.TaximeterWindowManager
import sylatro.ua.fasttaxidriver.ui.dialogs.DownloadSoundDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.NewMessageDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.NewOrderDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.NotEnoughFundsDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.OrderCancelledCompensationDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.OrderCancelledDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.OrderCompletedCompensationDialog
import sylatro.ua.fasttaxidriver.ui.dialogs.RateApplicationDialog
import sylatro.ua.fasttaxidriver.view.PauseView
import sylatro.ua.fasttaxidriver.view.UserAuthView
import sylatro.ua.fasttaxidriver.view.UserDataView
import sylatro.ua.fasttaxidriver.view.UserStartProfileView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The four view interfaces are the callback side of the presenters: UserAuthPresenter and
 * UserDataPresenter call back into onAuthorized, onUnauthorized, onSettingsLoaded,
 * onPriceZonesLoaded and onSectorsLoaded, and each callback issues the next request until
 * onSectorsLoaded runs launch.
 */
class MainActivity : BaseActivity(), UserAuthView, UserDataView, PauseView, UserStartProfileView {

    private val TAG = "MainActivity"
    /**
     * Both presenters stay null until location permission is granted, so every call made through
     * ?. before that point does nothing; onDestroy clears them in the same null-tolerant way.
     */
    private var userAuthPresenter: UserAuthPresenter? = null
    private var userDataPresenter: UserDataPresenter? = null
    /**
     * The intents double as "already started" markers: launch, checkLocationSettings and
     * setTaximeter only create one while it is null, and onDestroy stops each service whose intent
     * is set and nulls it again.
     */
    private var servicePlayer: Intent? = null
    private var serviceTaximeter: Intent? = null
    private var serviceLocation: Intent? = null
    /**
     * Created in onCreate, registered in onStart and unregistered in onStop, so the receivers only
     * run while the activity is visible.
     */
    private var internetReceiver: InternetReceiver? = null
    private var powerSaverChangeReceiver: PowerSaveReceiver? = null
    /**
     * These three flags limit an alert or sound to one per incident. connectionEstablished resets
     * the disconnect and no-internet flags, while the mock-location flag stays set for the life of
     * this instance.
     */
    private var isDisconnectNotified = false
    private var isNoInternedNotified = false
    private var isMockLocationNotified = false
    /**
     * Used once, for the delayed driver status refresh posted at the end of launch.
     */
    private val handler : WeakHandler = WeakHandler()
    /**
     * Created together with the presenters, so it is null while the permission dialog is open;
     * every use goes through ?. for that reason.
     */
    private var taximeterWindowManager: TaximeterWindowManager?=null
    private val orderSoundHelper = OrderSoundHelper()

    private lateinit var binding: ActivityMainBinding

    /**
     * True between onPause and onResume. The free and advance order handlers read it to keep
     * showing order toasts while the app is in the background, even if the orders screen is on
     * top.
     */
    private var isMinimized = false

    /**
     * Both texts are rebuilt by updateDriverStatus and reused by the driverStatus click listener,
     * which shows them in an alert without recomputing.
     */
    private var statusText = ""
    private var positionsText = ""
    /**
     * Kept as fields so a new dialog can dismiss the previous one and onDestroy can dismiss
     * whichever is still open.
     */
    private var noPaymentAlertDialog : AlertDialog? = null
    private var overlayAlert : AlertDialog? = null


    /**
     * A fixed locale for the penalty amounts, so their formatting does not depend on the device
     * language.
     */
    private val locale = Locale.ENGLISH

    /**
     * Ordering matters here: settings must exist before setTheme reads the theme, and the
     * receivers and binding must exist before onStart, which runs even while the permission dialog
     * is still pending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Stays false until launch completes, marking that the main screen is not yet usable.
        GlobalData.isActivityLoaded = false
        GlobalData.newMessagesCount = 0
        GlobalData.appSettings = StorageUtil.loadAppSettings()
        // A missing stored settings object is replaced by defaults, so code below may assume
        // GlobalData.appSettings is non-null.
        if (GlobalData.appSettings == null) GlobalData.appSettings = AppSettings()
        // The night mode is applied before super.onCreate, so the first inflated layout already
        // uses the chosen mode.
        setTheme()
        // Passing null instead of the saved state means the fragment manager restores no fragments
        // from a previous instance; the screen is always rebuilt from scratch.
        super.onCreate(null)
        // The binding is inflated on both paths, but setContentView only happens once permission
        // is confirmed, here or in locationPermissionsDialogContract.
        binding = ActivityMainBinding.inflate(layoutInflater)

        FL.d(TAG, "onCreate")

        // Created on both paths, so onStart registers them also on the first start through
        // LocationDialog.
        internetReceiver = InternetReceiver()
        powerSaverChangeReceiver = PowerSaveReceiver()
        // Without fine location permission, all setup is deferred to
        // locationPermissionsDialogContract. That contract repeats the steps of the else branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // LocationDialog must finish with RESULT_OK for setup to continue; any other result
            // finishes this activity.
            val intent = Intent(this, LocationDialog::class.java)
            locationPermissionsDialogContract.launch(intent)
        } else {
            userAuthPresenter = UserAuthPresenter(this, this)
            userDataPresenter = UserDataPresenter(this, this)
            setContentView(binding.root)
            // Registration happens before launch, because launch posts StartTaximeter through
            // setTaximeter and only a registered subscriber receives it.
            EventBus.getDefault().register(this)
            binding.taximeterMainPrice.typeface = Fonts.digitalNumber
            // On this path authentication, the overlay check and the update, license, payment,
            // sound and battery checks are all skipped, because launch(true) omits them too.
            if (GlobalData.isOrientationChanged) {
                GlobalData.isOrientationChanged = false
                launch(true)
            } else {
                userAuthPresenter?.initTrueTimeRx()
                // The overlay check ends by starting authentication, which is the first step of
                // the presenter callback chain.
                checkOverlaysPermissions()
            }

            taximeterWindowManager = TaximeterWindowManager(this)
        }

    }

    /**
     * Theme 0 forces light mode and 1 forces dark mode; any other value, including null settings,
     * leaves the current default night mode unchanged.
     */
    private fun setTheme() {
        when(GlobalData.appSettings?.theme) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    override fun onStart() {
        super.onStart()
        // The floating window is only needed while the activity is hidden, so it is closed
        // whenever the activity becomes visible again.
        taximeterWindowManager?.closeTaximeterWindow()
        // The connectivity broadcast is matched by its action string.
        registerReceiver(internetReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        powerSaverChangeReceiver.let {
            val filter = IntentFilter()
            filter.addAction(ACTION_POWER_SAVE_MODE_CHANGED)
            registerReceiver(it, filter)
        }
    }

    /**
     * Cleared before super.onResume, so events delivered during resume already see the activity as
     * in the foreground.
     */
    override fun onResume() {
        isMinimized = false
        super.onResume()
    }

    /**
     * Handles taps that reopen the activity with an "Action" extra of "OpenTaximeter". If the
     * taximeter runs for an order, that order's LastOrderFragment is shown; otherwise the plain
     * TaximeterFragment is shown. Both replace the container and get a back stack entry named
     * after the fragment class.
     */
    override fun onNewIntent(intent: Intent?) {
        val message = intent?.extras?.getString("Action")
        if (message == "OpenTaximeter") {
            val order = GlobalData.taximeter?.order
            order?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, LastOrderFragment.newInstance(it) as Fragment)
                    .addToBackStack(LastOrderFragment.newInstance(order).javaClass.name)
                    .commitAllowingStateLoss()
            } ?: run {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, TaximeterFragment.newInstance() as Fragment)
                    .addToBackStack(TaximeterFragment.newInstance().javaClass.name)
                    .commitAllowingStateLoss()
            }
            binding.backButton.visibility = View.VISIBLE
        }
        super.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(
            "WORKAROUND_FOR_BUG_19917_KEY",
        "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }
    override fun onPause() {
        // This is read by newFreeOrder and newAdvanceOrder and is passed to showOrderToast.
        isMinimized = true
        super.onPause()

    }

    /**
     * The floating window is opened before super.onStop, and only when isShowTaximeter allows it.
     */
    override fun onStop() {
        if (isShowTaximeter()) {
            taximeterWindowManager?.showTaximeterWindow()
        }
        super.onStop()
        powerSaverChangeReceiver?.let {
            unregisterReceiver(it)
        }
        internetReceiver?.let {
            // The internet receiver's unregister is wrapped in a try block because
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is printed and ignored.
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only when a taximeter is running and the taximeter visibility setting is explicitly
     * true; a null appSettings counts as false.
     */
    private fun isShowTaximeter() : Boolean {
        if (GlobalData.isTaximeterStarted && GlobalData.appSettings?.taximeterVisibility == true) return true
        return false
    }

    /**
     * Teardown undoes onCreate and launch: it clears the presenters, stops every service this
     * instance started, unregisters from EventBus, dismisses the held dialogs and closes the
     * floating window.
     */
    override fun onDestroy() {
        FL.d(TAG, "onDestroy")
        userAuthPresenter?.clear()
        userDataPresenter?.clear()
        servicePlayer?.let {
            stopService(it)
            servicePlayer = null
        }
        serviceTaximeter?.let {
            stopService(it)
            serviceTaximeter = null
        }
        serviceLocation?.let {
            stopService(it)
            serviceLocation = null
        }

        EventBus.getDefault().unregister(this)

        noPaymentAlertDialog?.dismissIfShowing()
        overlayAlert?.dismissIfShowing()

        noPaymentAlertDialog = null
        overlayAlert = null
        // The flag set by onConfigurationChanged belongs to this instance, so the next creation
        // goes through authentication and the checks again.
        GlobalData.isOrientationChanged = false

        taximeterWindowManager?.closeTaximeterWindow()

        super.onDestroy()
    }

    /**
     * The banner shows whenever any blocking problem exists. Problems that only interfere with
     * work are shown only while DiagnosticFragment is not the top fragment. The text lists every
     * blocking head first, then every interfering head. Example: blocking A and interfering B
     * gives "A; B; ". With only B present and DiagnosticFragment on top, the banner is hidden.
     */
    fun updateDiagnosticAlert() {
        val lastFragment = supportFragmentManager.fragments.lastOrNull()
        val isShown = lastFragment is DiagnosticFragment

        if (GlobalData.blocksWorkList.size > 0 || (GlobalData.interferesWorkList.size > 0 && !isShown)) {
            var text = ""
            GlobalData.blocksWorkList.forEach {
                text += "${it.head}; "
            }
            GlobalData.interferesWorkList.forEach {
                text += "${it.head}; "
            }
            binding.problemsTv.text = text
            binding.problemsTv.visibility = View.VISIBLE
        } else {
            binding.problemsTv.visibility = View.GONE
        }
    }

    /**
     * The problem for ProblemReason.ENERGY_SAVING moves between interferesWorkList and
     * informationList so that it appears in exactly one of them, and then the banner is redrawn.
     */
    @SuppressLint("NewApi")
    private fun checkBatterySaving() {
        // isPowerSaveMode exists only from Lollipop on; on older versions nothing is changed and
        // the banner is not refreshed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isPowerSaveMode) {
                GlobalData.interferesWorkList.addIfNotExist(
                    Problem(
                        getString(R.string.energySavingOn),
                        getString(R.string.energySavingOnDetail),
                        ProblemReason.ENERGY_SAVING,
                        Type.INTERFERES_WORK
                    )
                )
                GlobalData.informationList.getAndRemove(ProblemReason.ENERGY_SAVING)
            } else if (!powerManager.isPowerSaveMode) {
                GlobalData.interferesWorkList.getAndRemove(ProblemReason.ENERGY_SAVING)
                GlobalData.informationList.addIfNotExist(
                    Problem(
                        getString(R.string.energySavingOff),
                        getString(R.string.energySavingOff),
                        ProblemReason.ENERGY_SAVING,
                        Type.INFORMATION
                    )
                )
            }
            updateDiagnosticAlert()
        }
    }

    /**
     * Sets the shared flag that onCreate and locationPermissionsDialogContract test to choose
     * launch(true).
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onDestroy clears the flag again, so it does not reach a later creation.
        GlobalData.isOrientationChanged = true
    }

    /**
     * The location service is started at once, whatever the settings check returns. The settings
     * check only asks Play services whether high-accuracy location is available. When the answer
     * can be resolved, the system resolution dialog is launched and its result arrives in
     * locationIssuesResolutionContract.
     */
    private fun checkLocationSettings() {
        if (serviceLocation == null) {
            serviceLocation = Intent(this, LocationService::class.java)
            startService(serviceLocation)
        }
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)


        val task = LocationServices.getSettingsClient(this)
            .checkLocationSettings(builder.build())

        task.apply {
            addOnSuccessListener { response ->
                val states = response.locationSettingsStates
                // The null check keeps the service from being started a second time, since the
                // first lines of this method normally start it already.
                if (states.isLocationPresent) {
                    if (serviceLocation == null) {
                        serviceLocation = Intent(this@MainActivity, LocationService::class.java)
                        startService(serviceLocation)
                    }
                }
            }

            addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    // Only ResolvableApiException failures lead to a dialog; other failures are
                    // ignored.
                    try {
                        locationIssuesResolutionContract.launch(IntentSenderRequest.Builder(exception.resolution).build())
                    } catch (sendEx: IntentSender.SendIntentException) {
                        FL.e(TAG, exception.toString())
                    }
                }
            }
        }
    }
    /**
     * Authentication is reached on every path except one: the dialog is needed but the activity is
     * finishing. When the dialog opens, Enable goes to the overlay settings screen, whose result
     * re-runs this method. So the dialog reappears until the permission is granted or the driver
     * picks No or cancels, and both of those proceed to authentication.
     */
    private fun checkOverlaysPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this) && GlobalData.appSettings?.enabledOverlaying == true) {
                if (!isFinishing) {
                    val binding = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(this))
                    // Cancelling with back or an outside tap counts as declining, so startup still
                    // continues.
                    overlayAlert = AlertDialog.Builder(this).setView(binding.root).setOnCancelListener {
                        startLoading()
                        userAuthPresenter?.auth()
                    }.create()
                    binding.alertTitle.text = resources?.getString(R.string.error)
                    binding.alertMessage.text = resources?.getString(R.string.noOverlaysTitle)

                    binding.positiveButton.apply {
                        transformationMethod = null
                        text = context?.resources?.getString(R.string.enable)
                        setOnClickListener {
                            val settingsIntent = Intent(
                                ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + packageName)
                            )
                            // The settings screen is only launched if some activity resolves the
                            // intent. The dialog is dismissed either way, and in that case neither
                            // authentication nor a re-check follows.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingsIntent.resolveActivity(
                                    packageManager
                                ) != null
                            ) {
                                overlaySettingsContract.launch(settingsIntent)
                            }
                            overlayAlert?.dismissIfShowing()
                        }
                    }
                    binding.negativeButton.apply {
                        transformationMethod = null
                        text = context?.resources?.getString(R.string.no)
                        setOnClickListener {
                            overlayAlert?.dismissIfShowing()
                            startLoading()
                            userAuthPresenter?.auth()
                        }
                    }
                    overlayAlert?.apply {
                        show()
                    }
                }
            } else {
                startLoading()
                userAuthPresenter?.auth()
            }
        } else {
            startLoading()
            userAuthPresenter?.auth()
        }
    }

    /**
     * Builds the main screen once data is ready. The five navigation buttons replace the
     * container, while the problems banner, profile and payment screens are added on top of it. It
     * also loads stored orders, resumes a stored taximeter, starts the player service, checks
     * location and sets the status line. The one-time checks run only when isOrientationChanged is
     * false, and the file logger is configured last.
     */
    private fun launch(isOrientationChanged: Boolean) {

        // Each call builds a new presenter to fetch the profile shown in the header; the result
        // arrives in loadedProfile.
        UserStartProfilePresenter(this, this).loadProfile()

        // The navigation buttons replace the current fragment and push a back stack entry.
        // onBackPressed treats these screens as top-level and pops the whole stack from them.
        binding.sectors.setOnClickListener {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, SectorsFragment.newInstance() as Fragment)
                .addToBackStack(SectorsFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }
        binding.map.setOnClickListener {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, MapFragment.newInstance() as Fragment)
                .addToBackStack(MapFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }
        binding.orders.setOnClickListener {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, OrdersFragment.newInstance() as Fragment)
                .addToBackStack(OrdersFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }
        binding.myOrders.setOnClickListener {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, LastOrderFragment.newInstance(null) as Fragment)
                .addToBackStack(LastOrderFragment.newInstance(null).javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }
        binding.taximeter.setOnClickListener {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, TaximeterFragment.newInstance())
                .addToBackStack(TaximeterFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }

        binding.problemsTv.setOnClickListener {
            binding.problemsTv.visibility = View.GONE
            // Unlike the navigation buttons, this adds DiagnosticFragment on top of the current
            // screen, and the banner is hidden first. updateDiagnosticAlert keeps it hidden for
            // interfering problems while that fragment is on top.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, DiagnosticFragment.newInstance() as Fragment)
                .addToBackStack(DiagnosticFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()
            binding.backButton.visibility = View.VISIBLE
        }

        binding.backButton.setOnClickListener { onBackPressed() }
        binding.pauseSwitch.setOnClickListener{ pauseSwitch() }
        binding.driverStatus.setOnClickListener { showBaseAlert(statusText,positionsText,false) }
        binding.profileButton.setOnClickListener { showProfile() }


        // Orders must be restored before setTaximeter, because resuming a taximeter may refer to
        // one of these orders.
        GlobalData.currentOrders = StorageUtil.loadCurrentOrders()
        setTaximeter()

        // Start player service
        if (servicePlayer == null) {
            servicePlayer = Intent(this, PlayerService::class.java)
            startService(servicePlayer)
        }

        // When a ProfileFragment is already the top fragment on entry, the header icon is switched
        // to the close icon to match it.
        val listFragments = supportFragmentManager.fragments
        if (listFragments.isNotEmpty()) {
            if (supportFragmentManager.fragments.last() is ProfileFragment) {
                binding.icon.setImageResource(R.drawable.ic_close)
            }
        }
        if (GlobalData.driverSettings?.showRankApplicationDialog == true) {
            RateApplicationDialog(this).showDialog()
        }
        // Runs on both launch paths, so the location service is running before the first status
        // update.
        checkLocationSettings()
        updateDriverStatus()

        if (!isOrientationChanged) {
            // Check for updates
            checkUpdate()
            // Check for license
            checkLicense()
            // Check payment
            checkPayment()
            userAuthPresenter?.checkSound()

            // Check battery saving

            checkBatterySaving()
        }

        // From here on the main screen counts as loaded, even though the delayed refresh below is
        // still pending.
        GlobalData.isActivityLoaded = true
        // A single extra status refresh after 10000 ms, which is 10 seconds, to pick up status or
        // sector data that arrived after launch.
        handler.postDelayed({updateDriverStatus()}, 10000)


        // The logger is initialised on every launch call, writing into a folder under the app's
        // external Downloads directory. Logging stays disabled unless the stored setting turns it
        // on.
        FL.init(FLConfig.Builder(this)
            .defaultTag("TordaTiaDriver")
            .minLevel(0)
            .logToFile(true)
            .dir(File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fas-taxi-driver"))
            .retentionPolicy(1)
            .build())


        FL.setEnabled(GlobalData.appSettings?.fileLoggerEnabled ?: false)
    }
    /**
     * Result of AuthActivity: RESULT_OK resumes the chain at getSettings, skipping a second auth
     * call, and any other result closes the activity.
     */
    private val authActivityContract = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            startLoading()
            userDataPresenter?.getSettings()
        } else {
            finish()
        }
    }

    /**
     * Runs the same setup as the granted branch of onCreate once LocationDialog returns RESULT_OK;
     * any other result closes the activity. Contracts declared as properties are registered while
     * the activity is being constructed, before onCreate can launch them.
     */
    private val locationPermissionsDialogContract = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            userAuthPresenter = UserAuthPresenter(this, this)
            userDataPresenter = UserDataPresenter(this, this)
            setContentView(binding.root)
            EventBus.getDefault().register(this)
            binding.taximeterMainPrice.typeface = Fonts.digitalNumber
            if (GlobalData.isOrientationChanged) {
                GlobalData.isOrientationChanged = false
                launch(true)
            } else {
                userAuthPresenter?.initTrueTimeRx()
                checkOverlaysPermissions()
            }

            taximeterWindowManager = TaximeterWindowManager(this)
        } else {
            finish()
        }
    }
    /**
     * Whatever the settings screen returns, the permission is checked again, which either shows
     * the dialog again or continues to authentication.
     */
    private val overlaySettingsContract = registerForActivityResult(StartActivityForResult()) {
        checkOverlaysPermissions()
    }
    /**
     * Only a successful resolution starts the location service, and only if no earlier step has
     * already started it.
     */
    private val locationIssuesResolutionContract = registerForActivityResult(StartIntentSenderForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (serviceLocation == null) {
                serviceLocation = Intent(this, LocationService::class.java)
                startService(serviceLocation)
            }
        }
    }

    /**
     * Creates the taximeter intent without starting the service. If the stored taximeter was
     * running, the started flag is cleared first so that the startTaximeter handler accepts the
     * repost and restarts the service for the same order id.
     */
    private fun setTaximeter() {
        if (serviceTaximeter == null) serviceTaximeter = Intent(this, TaximeterService::class.java)
        val taximeter = StorageUtil.loadTaximeter()
        if (taximeter?.isStarted == true) {
            GlobalData.isTaximeterStarted = false
            EventBus.getDefault().post(StartTaximeter(taximeter.order?.id))
        }
    }

    override fun onAuthorized() {
        userDataPresenter?.getSettings()
    }

    /**
     * The loading indicator is stopped before AuthActivity opens; authActivityContract starts it
     * again on success.
     */
    override fun onUnauthorized() {
        stopLoading()
        authActivityContract.launch(Intent(this, AuthActivity::class.java))
    }

    override fun onSettingsLoaded() {
        userDataPresenter?.getPriceZones()
    }

    override fun onPriceZonesLoaded() {
        userDataPresenter?.getSectors()
    }
    /**
     * Last step of the chain. launch is posted to the UI thread, because the callback may arrive
     * on another thread and launch touches views.
     */
    override fun onSectorsLoaded() {
        stopLoading()
        runOnUiThread {
            launch(false)
        }
    }

    /**
     * The profile icon is reset first. When the top fragment is one of the five navigation
     * screens, the whole back stack is popped at once. Anything else, such as profile,
     * diagnostics, payment or trip results, is handled by the default back behaviour. Once the
     * stack is empty, the back button is hidden and the header profile is reloaded.
     */
    override fun onBackPressed() {
        if (isProfileFragment()) hideProfile()
        // With an empty back stack, the default back behaviour is never called, so back never
        // leaves the activity from this screen.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val lastFragment = supportFragmentManager.fragments.last()

            if (
                lastFragment is SectorsFragment ||
                lastFragment is MapFragment ||
                lastFragment is OrdersFragment ||
                lastFragment is LastOrderFragment ||
                lastFragment is TaximeterFragment) supportFragmentManager.popBackStackImmediate(null, POP_BACK_STACK_INCLUSIVE) else
                    super.onBackPressed()

            if (supportFragmentManager.backStackEntryCount == 0) {
                binding.backButton.visibility = View.GONE
                UserStartProfilePresenter(this, this).loadProfile()
            }
        } else {
            binding.backButton.visibility = View.GONE
            UserStartProfilePresenter(this, this).loadProfile()
        }
    }
    private fun isProfileFragment() : Boolean{
       return supportFragmentManager.fragments.lastOrNull() is ProfileFragment
    }

    /**
     * True if any fragment in the manager is a ProfileFragment, whatever its position; showProfile
     * uses this to toggle.
     */
    private fun isProfileSelected() : Boolean{
        val listFragments = supportFragmentManager.fragments
        if (listFragments.isNotEmpty())
            if (supportFragmentManager.fragments.last() is ProfileFragment || supportFragmentManager.fragments.any {
                    it is ProfileFragment
                }) return true
        return false
    }
    private fun isOrdersFragment() : Boolean{
        val lastFragment = supportFragmentManager.fragments.lastOrNull()
        return lastFragment is OrdersFragment
    }

    /**
     * A null profile leaves the header unchanged. The balance uses two decimals in the default
     * locale, so 125.5 shows as "125.50".
     */
    override fun loadedProfile(profile: Profile?) {
        profile?.let { profile ->
            binding.name.text = "${profile.name} (${profile.call})"
            binding.currentBalance.text = String.format("%.2f", profile.currentBalance.toFloat())
        }
    }

    /**
     * The switch is always set from the server reply, not from the tap itself. A success text of
     * "unpause success" clears it. Any other success text is parsed for minutes, and the switch is
     * set. An error containing "available in" carries the minutes until pause is allowed. A
     * missing reply or any other error clears the switch.
     */
    override fun onPauseSuccess(event: PauseResponseEvent) {
        stopLoading()
        event.response?.success?.let {
            if (it == "unpause success") {
                binding.pauseSwitch.isChecked = false
                showCustomToast(getString(R.string.unpaused_successfully))
            } else {
                // The minutes are read from index 14 to the end, trimmed and parsed; text that is
                // not an integer makes toInt throw NumberFormatException. A positive value is
                // shown in the toast, and zero or less shows the plain message.
                val time = it.substring(14).trim().toInt()
                if (time > 0) {
                    binding.pauseSwitch.isChecked = true
                    showCustomToast(getString(R.string.pause_is_turned_on_time, time.toString()))
                } else {
                    binding.pauseSwitch.isChecked = true
                    showCustomToast(getString(R.string.pause_is_turned_on))
                }
            }
        } ?: run {
            event.response?.error?.let {
                if (it.contains("available in")) {
                    // Same parsing from index 13 of the error text; the number is shown as the
                    // waiting time before pause becomes available.
                    val time = it.substring(13).trim().toInt()
                    binding.pauseSwitch.isChecked = false
                    showCustomToast(getString(R.string.paused_avail_in_minutes, time.toString()))
                } else  {
                    binding.pauseSwitch.isChecked = false
                    showCustomToast(getString(R.string.error))
                }
            } ?: run {
                binding.pauseSwitch.isChecked = false
                showCustomToast(getString(R.string.error))
            }
        }
    }

    override fun onPauseFailed() {
        stopLoading()
        showConnectionErrorToast()
    }

    /**
     * Only an explicit false disables the request, so null driver settings still allow it. This
     * activity is passed as the PauseView, so the reply ends the loading state in onPauseSuccess
     * or onPauseFailed.
     */
    private fun pauseSwitch() {
        if (GlobalData.driverSettings?.allowedPause == false) return
        startLoading()
        PausePresenter(this).set()
    }

    /**
     * Toggles the profile overlay. If none exists, it is added on top of the current screen.
     * Otherwise every back stack entry is popped, which also removes any navigation screen below
     * it, and the header is reset once the stack is empty.
     */
    private fun showProfile() {
        if (!isFinishing) {
            if (!isProfileSelected()) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, ProfileFragment.newInstance() as Fragment)
                    .addToBackStack(ProfileFragment::class.java.name)
                    .commitAllowingStateLoss()
                binding.icon.setImageResource(R.drawable.ic_close)
                binding.backButton.visibility = View.VISIBLE
            } else {
                hideProfile()
                supportFragmentManager.popBackStackImmediate(null, POP_BACK_STACK_INCLUSIVE)
                if (supportFragmentManager.backStackEntryCount == 0) {
                    binding.backButton.visibility = View.GONE
                    UserStartProfilePresenter(this, this).loadProfile()
                }
            }
        }
    }

    private fun hideProfile() {
        binding.icon.setImageResource(R.drawable.profile)
    }

    /**
     * An explicit false for paymentActive adds a blocking problem and shows the dialog; null or
     * true records the payment type as set. The blocking message depends on
     * allowNonCashWithoutPayment, where only an explicit false picks the strict text and null
     * picks the non-cash text.
     */
    fun checkPayment() {
        if (GlobalData.driverSettings?.paymentActive == false) {
            if (GlobalData.driverSettings?.allowNonCashWithoutPayment == false) {
                GlobalData.blocksWorkList.addIfNotExist(
                    Problem(
                        getString(R.string.noPaymentType),
                        getString(R.string.no_payment_type_selected),
                        ProblemReason.PAYMENT_TYPE,
                        Type.BLOCKS_WORK
                    )
                )
            } else {
                GlobalData.blocksWorkList.addIfNotExist(
                    Problem(
                        getString(R.string.noPaymentType),
                        getString(R.string.no_payment_type_selected_non_cash),
                        ProblemReason.PAYMENT_TYPE,
                        Type.BLOCKS_WORK
                    )
                )
            }
            // Removing the information entry keeps each reason in only one list at a time.
            GlobalData.informationList.getAndRemove(ProblemReason.PAYMENT_TYPE)
            displayNoPaymentTypeSelectedDialog()
        } else {
            GlobalData.blocksWorkList.getAndRemove(ProblemReason.PAYMENT_TYPE)
            GlobalData.informationList.addIfNotExist(
                Problem(
                    getString(R.string.paymentTypeSet),
                    getString(R.string.paymentTypeSet),
                    ProblemReason.PAYMENT_TYPE,
                    Type.INFORMATION
                )
            )
        }
    }

    override fun showAlert() {
        val msg = getString(R.string.error)
        val body = getString(R.string.createSoundDirectoryError)
        showBaseAlert(msg, body, false)
    }

    override fun soundAvailable() {
        DownloadSoundDialog(this).showDialog()
    }


    /**
     * Any dialog still open from an earlier call is dismissed before a new one is built, so
     * repeated checks never stack dialogs.
     */
    private fun displayNoPaymentTypeSelectedDialog() {
        if (!isFinishing) {
            val binding = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(this))
            noPaymentAlertDialog?.dismissIfShowing()
            noPaymentAlertDialog = AlertDialog
                .Builder(this)
                .setView(binding.root)
                .create()
            binding.alertTitle.text = resources?.getString(R.string.error)
            if (GlobalData.driverSettings?.allowNonCashWithoutPayment == false) {
                binding.alertMessage.text = getString(R.string.no_payment_type_selected)
            } else {
                binding.alertMessage.text = getString(R.string.no_payment_type_selected_non_cash)
            }
            binding.positiveButton.apply {
                transformationMethod = null
                text = getString(R.string.set_payment_type)

                setOnClickListener {
                    // This uses commit, not commitAllowingStateLoss, so tapping after the state
                    // has been saved throws IllegalStateException.
                    supportFragmentManager
                        .beginTransaction()
                        .add(R.id.container, PaymentMethodFragment.newInstance())
                        .addToBackStack(PaymentMethodFragment.newInstance().javaClass.name)
                        .commit()
                    // The qualified binding is needed because the dialog's own binding shadows the
                    // activity's inside this method.
                    this@MainActivity.binding.backButton.visibility = View.VISIBLE
                    noPaymentAlertDialog?.dismissIfShowing()
                }
            }
            binding.negativeButton.apply {
                transformationMethod = null
                text = getString(R.string.close)
                setOnClickListener {
                    noPaymentAlertDialog?.dismissIfShowing()
                }
            }
            noPaymentAlertDialog?.apply {
                show()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fileLoggerStateChanged(data: FileLoggerStateChanged) {
        // Lets the logger be switched at runtime without re-running launch.
        FL.setEnabled(data.isEnabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderAlreadyTaken(data: OrderAlreadyTakenEvent) {
        EventBus.getDefault().post(PlaySound("freeOrderTaken", null))
    }

    /**
     * Does nothing for a count of zero or less. Show adds MessagesFragment on top of the current
     * screen, and the commit is wrapped in a try block because commit throws once the state has
     * been saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unreadMessages(data: UnreadMessagesEvent) {
        if (data.messagesCount > 0) {
            showBaseAlert(
                getString(R.string.unread_message),
                getString(R.string.unread_message_show_question),
                true,
                getString(R.string.show),
                object : BaseActivity.AlertCallBack{

                    override fun clickedOk() {
                        try {
                            val fragment = MessagesFragment.newInstance()
                            supportFragmentManager
                                .beginTransaction()
                                .add(R.id.container, fragment)
                                .addToBackStack(fragment.javaClass.name)
                                .commit()
                        } catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun clickedCancel() {

                    }
                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clientGoOut(data: ClientGoOutEvent) {
        val body = getString(R.string.clientGoesOut)
        showBaseAlert(getString(R.string.message), body, false)
        EventBus.getDefault().post(PlaySound("newMessage", null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clientLinger(data: ClientLingerEvent) {
        // The interval is inserted unchanged as the minutes value of the message.
        val minutes = data.interval.toString()
        val body = getString(R.string.clientLinger ,minutes)
        showBaseAlert(getString(R.string.message), body, false)
        EventBus.getDefault().post(PlaySound("newMessage", null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setPriority(data: SetPriorityEvent) {
        val minutes = data.minutes
        val ordersCount = data.ordersCount

        // Null and zero counts both pick the message without an order count.
        if (ordersCount != null && ordersCount != 0) {
            val body = getString(R.string.setPriorityOrders, ordersCount, minutes)
            showBaseAlert(getString(R.string.message), body, false)
        } else {
            val body = getString(R.string.setPriorityNoOrders, minutes)
            showBaseAlert(getString(R.string.message), body, false)
        }
        EventBus.getDefault().post(PlaySound("newMessage", null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unsetPriority(data: UnsetPriorityEvent) {
        val body = getString(R.string.unsetPriority)
        showBaseAlert(getString(R.string.message), body, false)
        EventBus.getDefault().post(PlaySound("newMessage", null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun priorityOrdersLeft(data: PriorityOrdersCountLeft) {
        val ordersCount = data.ordersCount
        val availToTime = data.availToTime
        // Nothing is shown for a null or zero count.
        if (ordersCount != null && ordersCount != 0) {
            val body = getString(R.string.youTakeOrderWithPriority, ordersCount, availToTime)
            showBaseAlert(getString(R.string.message), body, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun lowBalance(lowBalanceEvent: LowBalanceEvent) {
        showBaseAlert(getString(R.string.warning), getString(R.string.low_balance), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun lowActivityRating(lowActivityRatingEvent: LowActivityRatingEvent) {
        showBaseAlert(getString(R.string.warning), getString(R.string.low_activity_rating), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun priorityTimeout(priorityTimeoutEvent: PriorityTimeoutEvent) {
        showBaseAlert(
            getString(R.string.warning),
            getString(R.string.priorityEndsTimeout),
            false
        )
        EventBus.getDefault().post(PlaySound("newMessage", null))
    }

    /**
     * The started flag makes repeated StartTaximeter events harmless while a taximeter runs. The
     * order id is put into the service intent as a nullable Serializable, so a ride without an
     * order still starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startTaximeter(data: StartTaximeter) {
        if (!GlobalData.isTaximeterStarted) {

            GlobalData.isTaximeterStarted = true
            serviceTaximeter?.putExtra("orderId", data.orderId as Serializable?)
            startService(serviceTaximeter)
            showTaximeterMainFragment()
        }
    }

    /**
     * Unlike the cancel paths, this sets isTaximeterNeedStopped rather than
     * isTaximeterNeedCanceled and keeps the order in currentOrders.
     */
    fun stopTaximeter() {
        GlobalData.isTaximeterNeedStopped = true
        GlobalData.isTaximeterStarted = false
        stopService(serviceTaximeter)
        hideTaximeterMainFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTaximeterResult(data: ShowTaximeterResult) {
        // A missing order id becomes 0 and a missing client number becomes an empty string before
        // the result screen is built.
        val fragment = TripFinishedFragment.newInstance(
            data.orderId ?: 0,
            data.clientNum ?: "",
            data.totalDistanceText,
            data.totalStayTimeText,
            data.totalPriceText,
            data.paymentType
        )
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment as Fragment)
            .addToBackStack(fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /**
     * Cancels the taximeter, hides the price views and also removes the order from the stored
     * order list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelTaximeter(data: CancelTaximeter) {
        GlobalData.isTaximeterNeedCanceled = true
        GlobalData.isTaximeterStarted = false
        stopService(serviceTaximeter)
        hideTaximeterMainFragment()
        // removeAll matches every order with this id, so duplicates are removed too; the list is
        // saved right after so that a restart does not restore the order.
        GlobalData.currentOrders.removeAll {
           it.id == data.orderId
        }

        StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
    }

    /**
     * While a taximeter runs for an order, the server's list of active ids is the authority. If
     * the order's id is missing from data.orderIds, the taximeter is cancelled and the order
     * dropped, exactly as in cancelTaximeter. Example: taximeter order 42 and ids [17, 99] leads
     * to cancelling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActiveOrders(data: ActiveOrdersEvent) {
        if (GlobalData.isTaximeterStarted) {
            if (GlobalData.taximeter?.order != null) {
                val id = GlobalData.taximeter?.order?.id
                if (!data.orderIds.contains(id)) {
                    GlobalData.isTaximeterNeedCanceled = true
                    GlobalData.isTaximeterStarted = false
                    stopService(serviceTaximeter)
                    hideTaximeterMainFragment()
                    GlobalData.currentOrders.removeAll {
                        it.id == id
                    }

                    StorageUtil.saveCurrentOrders(GlobalData.currentOrders)
                }
            }
        }
    }

    /**
     * A taximeter without an order is only cancelled when the server reports no active free rides
     * at all; a non-empty list keeps it running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActiveFreeRides(data: ActiveFreeRidesEvent) {
        if (GlobalData.isTaximeterStarted) {
            if (GlobalData.taximeter?.order == null && data.orderIds.isEmpty()) {
                GlobalData.isTaximeterNeedCanceled = true
                GlobalData.isTaximeterStarted = false
                stopService(serviceTaximeter)
                hideTaximeterMainFragment()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTaximeter(data: UpdateTaximeter) {
        // The in-activity price and the floating window are updated together, so whichever is
        // visible shows the current value.
        binding.taximeterMainPrice.text = TaximeterUtil.getPriceStringDuringTrip(data.price)
        taximeterWindowManager?.updateTaximeterWindow(data.distance, data.time, data.price)
    }

    private fun showTaximeterMainFragment() {
        // The taxi name line is shown only when showTaxiInTaximeter is explicitly true.
        if (GlobalData.driverSettings?.showTaxiInTaximeter == true) {
            binding.taximeterMainName.visibility = View.VISIBLE
            binding.taximeterMainName.text = getString(R.string.concatTaxi, GlobalData.driverSettings?.taxiName)
        } else {
            binding.taximeterMainName.visibility = View.GONE
        }

        binding.taximeterMainPrice.visibility = View.VISIBLE
    }

    private fun hideTaximeterMainFragment() {
        binding.taximeterMainName.visibility = View.GONE
        binding.taximeterMainPrice.visibility = View.GONE
    }

    fun openOrdersFragment() {
        // Skips the transaction when OrdersFragment is already on top, so repeated calls do not
        // push duplicate entries.
        if (!isOrdersFragment()) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, OrdersFragment.newInstance() as Fragment)
                .addToBackStack(OrdersFragment.newInstance().javaClass.name)
                .commitAllowingStateLoss()

            binding.backButton.visibility = View.VISIBLE
        }
    }

    /**
     * Only the GPS reason is moved into blocksWorkList here. This handler never takes the reason
     * out of that list or puts it back into informationList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun providerGpsDisabled(data: ProviderGpsDisabled) {
        GlobalData.blocksWorkList.addIfNotExist(
            Problem(
                getString(R.string.gpsOff),
                getString(R.string.gpsOffDetail),
                ProblemReason.GPS,
                Type.BLOCKS_WORK
            )
        )
        GlobalData.informationList.getAndRemove(ProblemReason.GPS)
        updateDiagnosticAlert()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun providerNetworkDisabled(data: ProviderNetworkDisabled) {
        val msg = getString(R.string.error)
        val body = getString(R.string.providerNetworkDisabled)
        // Enable opens the system location settings; no result is awaited and nothing is
        // re-checked afterwards.
        showBaseAlert(msg, body, true, getString(R.string.enable), object : BaseActivity.AlertCallBack {
            override fun clickedOk() {
                this@MainActivity.startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS))
            }

            override fun clickedCancel() {

            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noGpsProvider(data: NoGpsProvider) {
        val msg = getString(R.string.error)
        val body = getString(R.string.hasNoGPS)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noLocationPermissions(data: NoLocationPermissions) {
        val msg = getString(R.string.error)
        val body = getString(R.string.noLocationPermissions)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun satellitesStateChanged(data: SatellitesStateChanged) {
        // Losing the satellite fix only interferes with work, so the reason moves into
        // interferesWorkList; regaining the fix moves it back to informationList.
        if (!data.gotFix) {
            GlobalData.interferesWorkList.addIfNotExist(
                Problem(
                    getString(R.string.noSatellitesConnection),
                    getString(R.string.noSatellitesConnectionDetail),
                    ProblemReason.SATELLITE_CONNECTION,
                    Type.INTERFERES_WORK
                )
            )
            GlobalData.informationList.getAndRemove(ProblemReason.SATELLITE_CONNECTION)
        } else {
            GlobalData.interferesWorkList.getAndRemove(ProblemReason.SATELLITE_CONNECTION)
            GlobalData.informationList.addIfNotExist(
                Problem(
                    getString(R.string.satellitesConnection),
                    getString(R.string.satellitesConnection),
                    ProblemReason.SATELLITE_CONNECTION,
                    Type.INFORMATION
                )
            )
        }
        updateDiagnosticAlert()
    }

    /**
     * Provider changes change no lists here; the banner is only redrawn from the current lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun providerStateChanged(providerStateChanged: ProviderStateChanged) {
        updateDiagnosticAlert()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pingResponse(pingResponse: Ping) {
        val pingValue = pingResponse.time
        // A positive time is stored as its decimal text; zero or negative values clear the stored
        // ping to an empty string.
        if (pingValue > 0) {
            GlobalData.netWorkStats?.ping = pingValue.toString()
        } else {
            GlobalData.netWorkStats?.ping = ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mockLocationDetected(data: MockLocationDetected) {
        // The alert is shown at most once per activity instance, because nothing resets the flag.
        if (!isMockLocationNotified) {
            isMockLocationNotified = true
            val msg = getString(R.string.error)
            val body = getString(R.string.mockLocationFound)
            showBaseAlert(msg, body, false, null)
        }
    }

    /**
     * The server connection becomes a blocking problem, and the stored ping is cleared. The
     * disconnect sound plays only for the first loss after a connection is established.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectionLost(data: ConnectionLost) {
        GlobalData.blocksWorkList.addIfNotExist(
            Problem(
                getString(R.string.noServerConnection),
                getString(R.string.noServerConnectionDetail),
                ProblemReason.SERVER_CONNECTION,
                Type.BLOCKS_WORK
            )
        )

        GlobalData.informationList.getAndRemove(ProblemReason.SERVER_CONNECTION)
        GlobalData.netWorkStats?.isConnectToServer = false
        GlobalData.netWorkStats?.ping = ""

        if (!isDisconnectNotified) {
            isDisconnectNotified = true
            EventBus.getDefault().post(PlaySound("disconnectServer", null))
        }

        updateDiagnosticAlert()
    }

    /**
     * The problem is cleared, internet is marked as present, and both once-per-incident flags are
     * reset, so the next loss plays the sound again and shows the alert again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectionEstablished(data: ConnectionEstablished) {
        GlobalData.blocksWorkList.getAndRemove(ProblemReason.SERVER_CONNECTION)
        GlobalData.informationList.addIfNotExist(
            Problem(
                getString(R.string.serverConnection),
                getString(R.string.serverConnection),
                ProblemReason.SERVER_CONNECTION,
                Type.INFORMATION
            )
        )
        GlobalData.netWorkStats?.isConnectToServer = true
        GlobalData.netWorkStats?.isHaveInternet = true
        updateDiagnosticAlert()
        updateDriverStatus()
        isNoInternedNotified = false
        isDisconnectNotified = false
    }

    /**
     * The banner is redrawn, and the network alert is shown only once per outage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internetDisabled(data: InternetDisabled) {
        updateDiagnosticAlert()
        if (!isNoInternedNotified) {
            isNoInternedNotified = true
            showNetworkAlert()
        }
    }

    /**
     * Both power-save handlers only redraw the banner; the problem lists for energy saving are
     * changed only by checkBatterySaving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun powerSaveEnabled(data: PowerSaveEnabled) {
        updateDiagnosticAlert()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun powerSaveDisabled(data: PowerSaveDisabled) {
        updateDiagnosticAlert()
    }

    /**
     * Builds the status line from status, queue positions and sectors, colours it by status, syncs
     * the pause switch and pushes the same text to the notification bar.
     */
    private fun updateDriverStatus() {

        positionsText = ""
        GlobalData.positions?.let {
            it.forEach { position ->
                GlobalData.sectors?.let {
                    // Only positions of 1 and above are listed, and each is matched to its sector
                    // by id. Example: sector 7 named "Center" with position 2 adds "Center: 2; ".
                    if (position.position >= 1) {

                        it.forEach { sector ->
                            if (position.sectorId == sector.id) {
                                positionsText += "${sector.name}: ${position.position}; "

                            }
                        }
                    }
                }
            }
        }
        // statusId is treated as 1-based into the statuses array, while null and 0 both map to
        // index 0. Example: statusId 3 gives index 2.
        var index = GlobalData.status?.statusId ?: 0
        if (index != 0) index -= 1


        // A missing status gives an empty lock-time suffix, and a null resources object leaves the
        // status part empty.
        statusText = "${resources?.getStringArray(R.array.statuses)?.get(index) ?: ""} ${GlobalData.status?.lockedByTime ?: ""}"
        val text = "$statusText: $positionsText"

        binding.driverStatus.apply {
            this.text = text
            // Horizontal scrolling combined with a selected state lets a long single-line text
            // scroll on its own.
            setHorizontallyScrolling(true)
            isSelected = true
            // The colour follows the same zero-based index; indices above 11 fall back to the
            // default text colour.
            when (index) {
                0 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.textColor))
                }
                1 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorOrange))

                }
                2 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.textColor))

                }
                3 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorPurple))

                }
                4 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorBlue))

                }
                5 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorGreen))

                }
                6 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorGreen))

                }
                7 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorRed))

                }
                8 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorRed))

                }
                9 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorRed))

                }
                10 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorRed))

                }
                11 -> {
                    setTextColor(ContextCompat.getColor(context, R.color.colorOrange))

                }
                else -> {
                    setTextColor(ContextCompat.getColor(context, R.color.textColor))

                }
            }
        }

        // The switch is only ever disabled here and never re-enabled by this method.
        if (GlobalData.driverSettings?.allowedPause == false) {
            binding.pauseSwitch.isEnabled = false
        }
        // The switch mirrors statusId 2, which is index 1 in the colour table, regardless of the
        // last pause reply.
        binding.pauseSwitch.isChecked = GlobalData.status?.statusId == 2

        // The same combined text is posted to EventBus for the notification bar.
        EventBus.getDefault().post(UpdateNotificationBar(text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStatus(updateStatus: UpdateStatusEvent) {
        updateDriverStatus()
    }

    /**
     * Adds the order assigned to this driver. Each price zone's GeoJSON is parsed into a polygon,
     * the order is stored with the current orders, its screen replaces the container, and the
     * free-order list is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadLastOrder(lastOrder: LoadLastOrder) {

        EventBus.getDefault().post(PlaySound("orderYours", null))
        // Only the first ring of each polygon is read. The two values of each pair are swapped
        // because GeoJSON lists longitude first. Example: [30.5, 50.4] becomes Coordinates(50.4,
        // 30.5).
        lastOrder.data.priceZones?.let { priceZones ->
            priceZones.forEach { priceZone ->
                val geometry = Gson().fromJson(priceZone.geoJson, GeometryTemp::class.java)
                val coordinates = ArrayList<Coordinates>()
                // Only the first ring of the zone is used
                val items = geometry.coordinates[0] as ArrayList<ArrayList<Double>>
                items.forEach {
                    coordinates.add(Coordinates(it[1], it[0]))
                }
                priceZone.geometry = Geometry(geometry.type, coordinates)
            }
        }
        // The order is appended without checking for an existing id, and the list is saved at once
        // so it survives a restart.
        GlobalData.currentOrders.add(lastOrder.data)
        StorageUtil.saveCurrentOrders(GlobalData.currentOrders)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, LastOrderFragment.newInstance(lastOrder.data) as Fragment)
            .addToBackStack(LastOrderFragment.newInstance(lastOrder.data).javaClass.name)
            .commitAllowingStateLoss()

        binding.backButton.visibility = View.VISIBLE
        // Free orders are cleared because the driver now has an assigned order.
        EventBus.getDefault().post(ClearFreeOrders())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onlinePaymentFailed(data: OnlinePaymentFailedEvent) {
        EventBus.getDefault().post(PlaySound("newMessage", null))
        val msg = getString(R.string.error)
        val body = getString(R.string.onlinePaymentFailed)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newFreeOrder(order: NewFreeOrderEvent) {
        orderSoundHelper.playNewFreeOrder(order)
        // A toast is drawn only when the bottom-text setting is on, the activity is not finishing
        // and the profile is not on top. Then either the orders screen must be off top, or the
        // activity must be in the background. Example: orders screen on top while the app is
        // visible means no toast.
        if (GlobalData.appSettings?.freeOrderTextAtBottom == true &&
            !isFinishing &&
            !isProfileFragment() &&
            (!isOrdersFragment() || isMinimized)
        ) {
            drawOrderToast(order.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newAdvanceOrder(order: NewAdvanceOrderEvent) {
        orderSoundHelper.playNewAdvanceOrder(order)
        if (GlobalData.appSettings?.freeOrderTextAtBottom == true &&
            !isFinishing &&
            !isProfileFragment() &&
            (!isOrdersFragment() || isMinimized)
        ) {
            drawOrderToast(order.data)
        }
    }

    /**
     * Orders are dropped silently while the license is not valid: no sound and no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newOrder(order: NewOrderEvent) {
        if(!GlobalData.isLicenseValid) {
            return
        }
        EventBus.getDefault().post(PlaySound("orderFromSector", null))
        NewOrderDialog(this, order.data).showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newMessage(data: NewMessageEvent) {
        EventBus.getDefault().post(PlaySound("newMessage", null))
        NewMessageDialog(this, data.data).showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notAcceptedOrder(data: NotAcceptedOrderEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.youHaveNotAcceptedOrder)
        showBaseAlert(msg, body, false, null)
    }

    /**
     * The order is removed and saved, the wait time is reset, and the taximeter is cancelled only
     * if it is running for this same order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderTransferred(data: OrderTransferredEvent) {
        GlobalData.currentOrders.removeAll { it.id == data.orderId }

        StorageUtil.saveCurrentOrders(GlobalData.currentOrders)

        GlobalData.waitTime = 0
        EventBus.getDefault().post(PlaySound("orderTransferred", null))
        showBaseAlert(
            getString(R.string.orderTransferred),
            getString(R.string.orderTransferred),
            false,
            null
        )
        // The taximeter is compared by order id, so a taximeter running for another order keeps
        // running.
        GlobalData.taximeter?.order?.let {order ->
            if (order.id == data.orderId) {
                GlobalData.isTaximeterNeedCanceled = true
                GlobalData.isTaximeterStarted = false
                stopService(serviceTaximeter)
                hideTaximeterMainFragment()
            }
        }
    }

    /**
     * Same removal and taximeter handling as orderTransferred, but the reason is shown through
     * OrderCancelledDialog with the event's code and type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCancelled(data: OrderCanceledEvent) {
        GlobalData.currentOrders.removeAll { it.id == data.orderId }

        StorageUtil.saveCurrentOrders(GlobalData.currentOrders)

        GlobalData.waitTime = 0
        EventBus.getDefault().post(PlaySound("orderCanceled", null))
        OrderCancelledDialog(this, data.code, data.type).showDialog()

        GlobalData.taximeter?.order?.let {order ->
            if (order.id == data.orderId) {
                GlobalData.isTaximeterNeedCanceled = true
                GlobalData.isTaximeterStarted = false
                stopService(serviceTaximeter)
                hideTaximeterMainFragment()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun advanceOrderCanceled(data: AdvanceOrderCanceledEvent) {
        EventBus.getDefault().post(PlaySound("newMessage", null))
        val msg = getString(R.string.warning)
        val body = getString(R.string.advanceOrderCanceled)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoUnPause(data: AutoUnPauseEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.autoUnPause, data.maxPauseTime.toString())
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoRemoveQueue(data: AutoRemoveQueueEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.autoRemoveQueue, data.autoRemoveTime.toString())
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeQueueNonTake(data: RemoveQueueNonTakeEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.removeFromQueueAfterNonTaken)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeQueueReject(data: RemoveQueueRejectEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.removeFromQueueAfterRejected, data.ordersCount.toString())
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setPenalty(data: PenaltySetEvent) {
        val msg = getString(R.string.warning)
        // The amount is formatted with no decimals in the fixed English locale, so 12.6 shows as
        // 13. It is followed by the currency from driver settings, which may be null, and the
        // penalty text.
        val body = getString(R.string.setPenalty, String.format(locale,"%.0f", data.penaltyAmount), GlobalData.driverSettings?.currency, data.penaltyText)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelPenalty(data: PenaltyCancelEvent) {
        val msg = getString(R.string.warning)
        val body = getString(R.string.cancelPenalty, String.format(locale,"%.0f", data.penaltyAmount), GlobalData.driverSettings?.currency, data.penaltyText)
        showBaseAlert(msg, body, false, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCancelledCompensation(data: OrderCanceledCompensationEvent) {
        OrderCancelledCompensationDialog(this, data.amount).showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCompletedCompensation(data: OrderCompletedCompensationEvent) {
        OrderCompletedCompensationDialog(this, data.amount, data.left).showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notEnoughFunds(data: NotEnoughFundsEvent) {
        NotEnoughFundsDialog(this).showDialog()
    }

    /**
     * The server removed the payment type, so this repeats the first branch of checkPayment
     * without testing paymentActive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoUnsetPaymentType(data: AutoUnsetPaymentTypeEvent) {
        if (GlobalData.driverSettings?.allowNonCashWithoutPayment == false) {
            GlobalData.blocksWorkList.addIfNotExist(
                Problem(
                    getString(R.string.noPaymentType),
                    getString(R.string.no_payment_type_selected),
                    ProblemReason.PAYMENT_TYPE,
                    Type.BLOCKS_WORK
                )
            )
        } else {
            GlobalData.blocksWorkList.addIfNotExist(
                Problem(
                    getString(R.string.noPaymentType),
                    getString(R.string.no_payment_type_selected_non_cash),
                    ProblemReason.PAYMENT_TYPE,
                    Type.BLOCKS_WORK
                )
            )
        }

        GlobalData.informationList.getAndRemove(ProblemReason.PAYMENT_TYPE)
        displayNoPaymentTypeSelectedDialog()
    }

    /**
     * The socket is closed and its global reference cleared before finish, so onDestroy then stops
     * the services of this instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitApplication(data: QuitApplication) {
       GlobalData.socketManager?.closeConnection()
       GlobalData.socketManager = null
        finish()
    }

    /**
     * Builds an HTML line from up to four parts: an advance-order marker with its time, the car
     * type, the first address's sector and the formatted first address. Empty parts are left out.
     * The address list must contain at least one entry, because first throws
     * NoSuchElementException on an empty list.
     */
    private fun drawOrderToast(order: Order) {

        var advanceText = ""
        if (order.isAdvanceOrder) {
            // Masking with 0x00FFFFFF drops the alpha byte so only RGB goes into the font tag.
            // Example: 0xFF8B0000 becomes 8b0000.
            val color = ContextCompat.getColor(this, R.color.colorDarkRed) and 0x00FFFFFF
            advanceText = "<font color=\"#${Integer.toHexString(color)}\"> ${getString(R.string.advancedOrder)} ${order.orderDt} </font>"
        }
        var carTypeText = ""
        if (order.carTypeName.isNotEmpty()) {
            val color = "51ba7b"
            carTypeText = "<font color=\"#$color\">${order.carTypeName}</font>"

        }
        var sectorText = ""
        if (!order.addresses.first().sector.isNullOrEmpty()) {
            val color = "3498CC"
            sectorText = "<font color=\"#$color\">${order.addresses.first().sector}</font>"

        }

        val addressText = "" + AddressFormatter.getFormattedAddress(order.addresses.first().city, order.addresses.first().obj, order.addresses.first().street, order.addresses.first().house, null)

        // Each non-empty part is followed by a space
        val orderHtmlText = StringBuilder()
            .append(if (advanceText.isEmpty()) "" else "$advanceText ")
            .append(if (carTypeText.isEmpty()) "" else "$carTypeText ")
            .append(if (sectorText.isEmpty()) "" else "$sectorText ")
            .append(if (addressText.isEmpty()) "" else "$addressText ")
            .toString()
        // The toast is posted to the main looper rather than shown directly, and any exception it
        // throws is printed instead of escaping the event handler.
        val mainHandler = WeakHandler(Looper.getMainLooper())
        mainHandler.post {
            try {
                showOrderToast(orderHtmlText, isMinimized)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
