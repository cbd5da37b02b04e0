/*
 * Driver sign-in screen that sets up the server connection, loads the taxi list and sends the
 * driver's credentials. On creation it either builds an endpoint from string resources and opens a
 * new socket, or reuses existing global state. Once the socket reports open, getTaxiList fills the
 * taxi list and turns the auth button green. The connection dialog keeps the address, port and ids
 * fields current through text watchers, then validates them, stores the endpoint in GlobalData and
 * StorageUtil, and reconnects. auth sends the selected taxi's token with login and password; every
 * subscription goes into compositeDisposable, which onDestroy disposes.
 */
package sylatro.ua.fasttaxidriver.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.EditText
import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.ActivityAuthBinding
import sylatro.ua.fasttaxidriver.databinding.AlertConnectionSettingsBinding
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil
import sylatro.ua.fasttaxidriver.helper.getUniquePseudoId
import sylatro.ua.fasttaxidriver.model.ServerEndPoint
import sylatro.ua.fasttaxidriver.model.Taxi
import sylatro.ua.fasttaxidriver.model.User
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.SocketManager
import sylatro.ua.fasttaxidriver.presenter.AuthPresenter
import sylatro.ua.fasttaxidriver.view.AuthView

class AuthActivity : BaseActivity(), AuthView {

    private val TAG = "AuthActivity"

    private lateinit var binding: ActivityAuthBinding
    /**
     * Collects the socket, taxi-list and login subscriptions so that onDestroy can cancel all of
     * them at once.
     */
    private var compositeDisposable = CompositeDisposable()

    private var authPresenter: AuthPresenter? = null

    /**
     * address, port and ids hold the dialog's current input. Text watchers and prefills update
     * them, the dialog buttons read them, and they keep their values between dialog openings.
     */
    private var address: String? = null
    private var port: Int? = null
    private var ids: String? = null

    /**
     * Assigned only in connectionSettings, and setAuthSetting writes to it, so setAuthSetting
     * needs the dialog to have been opened at least once.
     */
    private lateinit var alertBinding: AlertConnectionSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authPresenter = AuthPresenter(this)

        val serverHost: String = getString(R.string.app_host)
        val serverPort: String = getString(R.string.app_port)

        var disposable: Disposable?

        if (GlobalData.serverEndPoint == null && serverHost.isNotEmpty() && serverPort.isNotEmpty()) {
            // This path runs only when no endpoint is known yet and both resources are non-empty.
            // A non-numeric port resource makes toInt throw NumberFormatException.
            address = serverHost
            port = serverPort.toInt()

            // The port goes back to a string for the endpoint, so a resource of "8080" becomes Int
            // 8080 and then "8080".
            GlobalData.serverEndPoint = ServerEndPoint(address, port.toString())

            StorageUtil.saveServerData(this, GlobalData.serverEndPoint)

            // The old socket is closed and cleared before a new SocketManager is created, so
            // GlobalData never holds two connections.
            if (GlobalData.socketManager != null) {
                GlobalData.socketManager?.closeConnection()
                GlobalData.socketManager = null
            }

            GlobalData.socketManager = SocketManager()

            // Waits on io for the socket-open signal, which fails with a TimeoutException after 30
            // seconds without an emission. Results come back on the main thread because both
            // handlers touch views.
            disposable = GlobalData.socketManager
                ?.isSocketOpen
                ?.subscribeOn(Schedulers.io())
                ?.timeout(30L, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        FL.i(TAG, "Connected")
                        getTaxiList()
                    }, {
                        FL.e(TAG, "Failed to connect server: " + it.message)
                        showConnectionErrorToast()
                    }
                )

            if (disposable != null) {
                compositeDisposable.add(disposable)
            }

        } else {
            // checking socket connection state
            if (GlobalData.socketManager != null) {
                // An endpoint already exists, or the resources are empty. With an existing socket
                // manager the list is requested without waiting for isSocketOpen. Without one, the
                // auth button stays grey.
                getTaxiList()
            } else {
                binding.auth.setBackgroundResource(R.drawable.button_grey)
            }
        }

        binding.back.setOnClickListener {
            finish()
        }

        binding.connectionSettings.apply {
            // disables all caps
            transformationMethod = null
            setOnClickListener {
                connectionSettings()
            }
        }

        binding.auth.apply {
            // disables all caps
            transformationMethod = null
            setOnClickListener {
                auth()
            }
        }
    }

    /**
     * Subscriptions are disposed first, so no pending callback runs after the presenter is
     * released.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
        authPresenter?.dispose()
        authPresenter = null
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * setText fires the address and port text watchers, so address and port are updated as well.
     */
    override fun setAuthSetting(setting: ServerEndPoint) {
        alertBinding.address.setText(setting.address)
        alertBinding.port.setText(setting.port)
    }

    private fun connectionSettings() {
        var dialog: AlertDialog
        // A new binding is created on every opening, replacing the one that setAuthSetting writes
        // to.
        alertBinding = AlertConnectionSettingsBinding.inflate(LayoutInflater.from(this))
        dialog = AlertDialog.Builder(this)
            .setView(alertBinding.root)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertBinding.getSettings.apply {
            // disables all caps
            transformationMethod = null
            setOnClickListener {
                if (!ids.isNullOrEmpty()) {
                    // GlobalData.serverEndPoint is read straight after the presenter call. When it
                    // is null, address and port keep their current values. A non-numeric stored
                    // port makes toInt throw.
                    authPresenter?.loadSettingById(ids!!)
                    if (GlobalData.serverEndPoint != null) {
                        StorageUtil.saveServerData(
                            this.context,
                            GlobalData.serverEndPoint
                        )
                        address = GlobalData.serverEndPoint?.address
                        port = GlobalData.serverEndPoint?.port?.toInt()
                    }
                }
            }
        }

        alertBinding.saveSetting.apply {
            // disables all caps
            transformationMethod = null
            setOnClickListener {

                // Checks run in this order: the address is non-empty, the address matches the host
                // pattern, then the port is set and within range. The first failure shows an alert
                // and leaves the dialog open.
                if (address.isNullOrEmpty()) {
                    FL.e(TAG, "Address is null or empty")
                    showBaseAlert(getString(R.string.error), getString(R.string.addressIsEmpty), false)
                    return@setOnClickListener
                }

                if (!Pattern.matches(
                        "^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$",
                        address.toString()
                    )
                ) {
                    showBaseAlert(getString(R.string.error), getString(R.string.addressIsIncorrect), false)
                    return@setOnClickListener
                }

                // The port watcher stores 0 for non-numeric text, so "80x" is reported as an empty
                // port, while "70000" parses and then fails the range check.
                if (port != null && port != 0) {
                    if (port!! < 1 || port!! > 65535) {
                        FL.e(TAG, "Port not in range 1..65535")
                        showBaseAlert(getString(R.string.error), getString(R.string.invalidPortRange), false)
                        return@setOnClickListener
                    }
                } else {
                    FL.e(TAG, "Port is null or empty")
                    showBaseAlert(getString(R.string.error), getString(R.string.portIsEmpty), false)
                    return@setOnClickListener
                }

                // The checks above guarantee a non-empty address and a port between 1 and 65535 at
                // this point.
                GlobalData.serverEndPoint = ServerEndPoint(
                    address,
                    port.toString()
                )

                StorageUtil.saveServerData(this.context, GlobalData.serverEndPoint)

                if (GlobalData.socketManager != null) {
                    GlobalData.socketManager?.closeConnection()
                    GlobalData.socketManager = null
                }

                GlobalData.socketManager = SocketManager()

                // Uses the same reconnect sequence as onCreate, with a 30-second timeout and
                // results on the main thread.
                val disposable = GlobalData.socketManager
                    ?.isSocketOpen
                    ?.subscribeOn(Schedulers.io())
                    ?.timeout(30L, TimeUnit.SECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        {
                            FL.i(TAG, "Connected")
                            getTaxiList()
                        }, {
                            FL.e(TAG, "Failed to connect server: " + it.message)
                            showConnectionErrorToast()
                        }
                    )

                if (disposable != null) {
                    compositeDisposable.add(disposable)
                }

                // The dialog closes as soon as the connection attempt starts, not when it succeeds
                // or fails.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }

        val unitAddress: EditText = alertBinding.address
        val unitPort: EditText = alertBinding.port

        // The id is stored as typed, including an empty string, and the get-settings button skips
        // empty values.
        alertBinding.idsName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                ids = s.toString()
            }
        })

        // Prefill order is the saved endpoint first, then the app_host resource. The text is set
        // before the watcher is attached, so address is assigned directly here.
        if (!GlobalData.serverEndPoint?.address.isNullOrEmpty()) {
            unitAddress.setText(GlobalData.serverEndPoint?.address)
            address = GlobalData.serverEndPoint?.address
        } else {
            val serverHost: String = getString(R.string.app_host)
            if (serverHost.isNotEmpty()) {
                unitAddress.setText(getString(R.string.app_host))
                address = getString(R.string.app_host)
            }
        }
        unitAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                address = s.toString()
            }
        })

        // Uses the same prefill order as the address. A saved port that is not numeric makes toInt
        // throw.
        if (!GlobalData.serverEndPoint?.port.isNullOrEmpty()) {
            unitPort.setText(GlobalData.serverEndPoint?.port)
            port = GlobalData.serverEndPoint?.port?.toInt()
        } else {
            val serverPort: String = getString(R.string.app_port)
            if (serverPort.isNotEmpty()) {
                unitPort.setText(getString(R.string.app_port))
                port = getString(R.string.app_port).toInt()
            }
        }
        unitPort.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Empty text is ignored, so clearing the field keeps the previous port, and
                // unparsable text stores 0.
                if (!s.isNullOrEmpty()) {
                    var i: Int
                    i = try {
                        s.toString().toInt()
                    } catch (_: NumberFormatException) {
                        0
                    }

                    port = i
                }
            }
        })

        dialog.show()
    }

    /**
     * Returns silently when the user name or password is empty, or when no taxi is selected.
     */
    private fun auth() {
        // May be null; it is passed to logOn as it is.
        val firebaseToken: String? = StorageUtil.loadFirebaseData()

        if (binding.userName.text.isNullOrEmpty() || binding.userPassword.text.isNullOrEmpty()) {
            return
        }

        if (binding.taxiList.selectedItem == null) return

        // The cast relies on the adapter holding the Taxi items set by getTaxiList. A taxi without
        // a token skips the request with no message.
        val token: String? = (binding.taxiList.selectedItem as Taxi).token

        if (token != null) {
            val login = binding.userName.text.toString()
            val password = binding.userPassword.text.toString()

            val disposable = Requests.logOn.observable(token, login, password, firebaseToken)
                ?.subscribe(
                    { logOnResponseEvent ->

                        if (logOnResponseEvent.response?.error.equals("invalid device_id")) {
                            FL.e(TAG, "Invalid device id")
                            showBaseAlert(
                                getString(R.string.error),
                                getString(R.string.invalidDeviceId, getUniquePseudoId()),
                                false
                            )
                            return@subscribe
                        }

                        if (logOnResponseEvent.response?.error.equals("invalid call or password")) {
                            FL.e(TAG, "Invalid call or password")
                            showBaseAlert(
                                getString(R.string.error),
                                getString(R.string.invalidCallOrPassword),
                                false
                            )
                            return@subscribe
                        }

                        if (logOnResponseEvent.response?.success != null) {
                            // success is parsed as an Int, so a response of "42" gives driver id
                            // 42.
                            val driverId: Int = logOnResponseEvent.response?.success?.toInt() ?: 0
                            FL.d("AuthActivity", "Auth driver id = $driverId")
                            GlobalData.user = User(
                                driverId,
                                login,
                                password,
                                token
                            )
                            // The user is kept in GlobalData and saved to storage before RESULT_OK
                            // is returned to the caller.
                            StorageUtil.saveUserData(this, GlobalData.user)

                            val returnIntent = Intent()
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()

                        } else {
                            // Covers a response that has neither a success value nor one of the
                            // two known error texts.
                            FL.e(TAG, "Authorization error")
                            showConnectionErrorToast()
                        }
                    }, {
                        FL.e(TAG, "Authorization error")
                        showConnectionErrorToast()
                    }
                )
            disposable?.let { compositeDisposable.add(it) }
        }
    }

    private fun getTaxiList() {
        // Loading starts on subscribe and stops on completion or error. On success, a non-null
        // list replaces the adapter and the first taxi is selected. The auth button turns green
        // even when taxis is null.
        val disposable = Requests.getTaxiList.observable()
            .doOnSubscribe {
                startLoading()
            }
            .doOnComplete {
                stopLoading()
            }
            .doOnError {
                stopLoading()
            }
            .subscribe(
                { getTaxiListResponseEvent ->
                    getTaxiListResponseEvent.taxis?.let {
                            taxis -> binding.taxiList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, taxis)
                        binding.taxiList.setSelection(0)
                    }

                    binding.auth.setBackgroundResource(R.drawable.button_green)
                }, {
                    // A grey auth button marks a failed list load; auth itself still runs on click
                    // if a taxi is selected.
                    binding.auth.setBackgroundResource(R.drawable.button_grey)
                    showConnectionErrorToast()
                }
            )
        // Each call adds a new subscription, so repeated reconnects add a new one to the set every
        // time.
        compositeDisposable.add(disposable)
    }
}
