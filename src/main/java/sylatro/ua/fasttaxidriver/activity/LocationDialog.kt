/*
 * Runs a location-permission prompt as an activity: it shows a non-cancellable dialog and returns
 * RESULT_OK to its caller once location access is settled. The positive button starts one of two
 * request paths. On API 29, fine and background location are asked for together. Otherwise fine
 * location is asked for first, and on later releases its grant chains into a separate background
 * request. Denials show an alert and mostly leave the activity open, while the negative button
 * leads to a close-only dialog.
 */
package sylatro.ua.fasttaxidriver.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.ActivityLocationBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing

class LocationDialog : BaseActivity() {

    private var alert: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps a touch outside the window from finishing the activity, so the user has to pick a
        // button.
        setFinishOnTouchOutside(false)
        val binding = ActivityLocationBinding.inflate(LayoutInflater.from(this))

        binding.negativeButton.apply {
            // Clearing the transformation shows the button text as written, without any all-caps
            // transformation from the theme.
            transformationMethod = null
            setOnClickListener {
                showNoLocationDialog()
            }
        }

        binding.positiveButton.apply {
            transformationMethod = null
            setOnClickListener {
                // Only API 29 asks for both permissions in one request; other versions go through
                // the fine-location launcher, which chains the background request itself when
                // needed.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    requestMultiplePermissions.launch(
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    )
                } else {
                    fineLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
        }

        try {
            // If showing fails, the exception is only printed, alert stays null and onDestroy has
            // nothing to dismiss.
            alert = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(binding.root)
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window when the activity
        // is destroyed.
        if (alert?.isShowing == true) alert?.dismiss()
    }

    /**
     * The launchers are registered in property initializers because registerForActivityResult must
     * run before the activity is started.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        permissions.entries.forEach {
            if (!it.value) {
                when {
                    it.key == Manifest.permission.ACCESS_FINE_LOCATION -> {
                        // The rationale check exists only from API 23, so older versions go
                        // straight to the final-denial alert.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A rationale means the user can still be asked again, so the alert
                            // has no callback and the activity stays open for another tap on the
                            // positive button.
                            if (shouldShowRequestPermissionRationale(it.key)) {
                                showBaseAlert(getString(R.string.error), getString(R.string.aboutLocationPermissions),false, null)
                            } else {
                                // Without a rationale the denial is treated as final, and the
                                // alert's cancel action finishes with the default canceled result.
                                showBaseAlert(this.getString(R.string.error), this.getString(R.string.noLocationPermissions),false, null,object : AlertCallBack{
                                    override fun clickedOk() {}
                                    override fun clickedCancel() {
                                        finish()
                                    }
                                })
                            }
                        } else {
                            showBaseAlert(this.getString(R.string.error), this.getString(R.string.noLocationPermissions),false, null,object : AlertCallBack{
                                override fun clickedOk() {}
                                override fun clickedCancel() {
                                    finish()
                                }
                            })
                        }
                    }
                    // Background denials only show an alert with no callback; because a key was
                    // denied, no result is set and the activity stays open.
                    it.key == Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(it.key)) {
                                showBaseAlert(this.getString(R.string.error), this.getString(R.string.aboutBackgroundLocationPermissions),false, null)
                            } else {
                                showBaseAlert(this.getString(R.string.error), this.getString(R.string.noBackgroundLocationPermissions),false, null)
                            }
                        } else {
                            showBaseAlert(this.getString(R.string.error), this.getString(R.string.noBackgroundLocationPermissions),false, null)
                        }
                    }
                }
            }
        }
        // Returns RESULT_OK and finishes only when everything was granted. A denial keeps the
        // activity open so its alert can be seen.
        if (permissions.values.all { it }) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private val fineLocationPermission: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        when {
            // A fine-location denial shows an alert and keeps the activity open, and the
            // background request is not started.
            !it -> when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) -> {
                    showBaseAlert(this.getString(R.string.warning), this.getString(R.string.aboutLocationPermissions),false, null)
                }
                else -> {
                    showBaseAlert(this.getString(R.string.error), this.getString(R.string.noLocationPermissions),false, null)
                }
            }
            // Granted fine location on API 29 or later chains the background request, which then
            // sets the result; earlier versions have no background permission to ask for.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                backgroundLocationPermission.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            else -> {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    private val backgroundLocationPermission: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        when {
            !it -> when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) -> {
                    showBaseAlert(this.getString(R.string.warning), this.getString(R.string.aboutBackgroundLocationPermissions),false, null)
                }
                else -> {
                    // A final background denial still returns RESULT_OK, since this launcher runs
                    // only after fine location was granted.
                    showBaseAlert(this.getString(R.string.error), this.getString(R.string.noBackgroundLocationPermissions),false, null)
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            }
            else -> {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    /**
     * Closing finishes without setResult, so the caller receives the default RESULT_CANCELED.
     */
    private fun showNoLocationDialog() {
        val viewDialog = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(this@LocationDialog))
        val alertBuilder = AlertDialog.Builder(this@LocationDialog).setView(viewDialog.root).create()
        viewDialog.alertTitle.text = resources?.getString(R.string.error)
        viewDialog.alertMessage.text = resources?.getString(R.string.noLocationPermissions)
        viewDialog.positiveButton.visibility = View.GONE
        viewDialog.negativeButton.apply {
            transformationMethod = null
            text = context?.resources?.getString(R.string.close)
            setOnClickListener {
                alertBuilder?.dismissIfShowing()
                finish()
            }
        }
        alertBuilder?.show()
    }
}
