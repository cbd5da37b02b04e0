/*
 * Base activity that other screens extend, giving them one progress dialog, a language chosen from
 * app settings, custom toasts and alert dialogs. onCreate builds the progress dialog and applies a
 * locale from GlobalData.appSettings, and startLoading and stopLoading then show and hide that
 * dialog. showBaseAlert builds a non-cancelable two-button dialog and records it in listOfDialogs,
 * so onDestroy can dismiss it along with the progress dialog. Its button taps go to an optional
 * AlertCallBack, and the network, GPS, power and license alerts are built on it. checkUpdate
 * compares the server version in GlobalData.driverSettings with the installed versionName, and the
 * update dialog posts QuitApplication on either button.
 */
package sylatro.ua.fasttaxidriver.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.text.HtmlCompat.fromHtml
import com.bosphere.filelogger.FL
import java.util.LinkedList
import java.util.Locale
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.databinding.ToastConnectionErrorBinding
import sylatro.ua.fasttaxidriver.databinding.ToastCustomBinding
import sylatro.ua.fasttaxidriver.events.QuitApplication
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.extension.safeShow
import sylatro.ua.fasttaxidriver.helper.GlobalData
import org.greenrobot.eventbus.EventBus

open class BaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate, so startLoading called before onCreate finds null and does nothing.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Each dialog from showBaseAlert is appended here and none are removed, so onDestroy dismisses
     * every one of them, even ones already closed.
     */
    private val listOfDialogs: LinkedList<AlertDialog> = LinkedList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title and message are blank because the visible content is replaced with a custom
        // layout in startLoading. The transparent window background leaves only that layout on
        // screen.
        progressDialog = ProgressDialog(this).apply {
            setTitle("")
            setMessage("")
            setCancelable(false)
            isIndeterminate = false
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // While this activity is in front, the hardware volume keys change the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        // Map the app's language setting to a locale, falling back to the device language
        val languageCode = GlobalData.appSettings?.languageCode
        // Codes 1 to 4 pick a fixed language. A null setting or any other code uses the device
        // language, so a device set to German with no settings gives "de".
        val locationCode = when (languageCode) {
            1 -> "en"
            2 -> "ru"
            3 -> "uk"
            4 -> "sk"
            else -> {
                Locale.getDefault().language
            }
        }
        val locale = Locale(locationCode)
        val resources: Resources = resources
        val dm: DisplayMetrics = resources.displayMetrics
        val conf: Configuration = resources.configuration
        conf.locale = locale
        // This changes this activity's resources, so strings read after super.onCreate in a
        // subclass come out in the chosen language.
        resources.updateConfiguration(conf, dm)
    }


    fun showNetworkAlert() {
        showBaseAlert(
            resources.getString(R.string.warning),
            resources.getString(R.string.mobileDataDisabled),
            true,
            resources.getString(R.string.enable),
            object : AlertCallBack {
                override fun clickedOk() {
                    try {
                        val intent = Intent()
                        // Opens the system data usage screen by its explicit component. If it
                        // can't be started, the exception is printed and the tap does nothing
                        // more.
                        intent.component = ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$DataUsageSummaryActivity"
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Nothing extra happens on cancel; showBaseAlert dismisses the dialog.
                override fun clickedCancel() {

                }
            })
    }

    fun showGPSAlert() {
        showBaseAlert(
            getString(R.string.error),
            getString(R.string.providerGpsDisabled),
            true,
            getString(R.string.enable),
            object : AlertCallBack {
                override fun clickedOk() {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }

                override fun clickedCancel() {

                }
            })
    }

    override fun onDestroy() {
        // Dismissing the open dialogs before super.onDestroy keeps their windows from outliving
        // the activity.
        stopLoading()
        for (dialog in listOfDialogs) {
            dialog.dismiss()
        }
        super.onDestroy()
    }

    protected fun startLoading() {
        // This guard skips a second show while the dialog is visible and any show once the
        // activity is finishing.
        if (progressDialog != null && progressDialog?.isShowing != true) {
            if (!isFinishing) {
                progressDialog?.show()
                // The custom layout is set after show, because ProgressDialog installs its own
                // layout when it is first shown, and that would overwrite an earlier one.
                progressDialog?.setContentView(R.layout.adapter_progress_layout)
            }
        }
    }

    protected fun stopLoading() {
        progressDialog?.dismissIfShowing()
    }

    fun showConnectionErrorToast() {
        val binding = ToastConnectionErrorBinding.inflate(LayoutInflater.from(this))
        val myLayout = binding.root
        binding.toastText.text = getString(R.string.connectionError)
        // The toast is built on the application context and carries the inflated view, shown long
        // at the bottom with no offset.
        val toast = Toast(applicationContext)
        toast.view = myLayout
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.BOTTOM, 0, 0)
        toast.safeShow()
    }

    fun showOrderToast(orderHtmlText: String, isMinimized: Boolean) {
        val toast: Toast
        // On API 30 and above, while minimized, only a plain text toast from the HTML is used. In
        // every other case the custom layout is added, 20 pixels up from the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isMinimized) {
            toast = Toast.makeText(applicationContext, fromHtml(orderHtmlText, FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG)
        } else {
            // This toast from makeText keeps its duration, but its view is replaced just below.
            toast = Toast.makeText(applicationContext, fromHtml(orderHtmlText, FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG)
            val binding = ToastCustomBinding.inflate(LayoutInflater.from(this))
            val myLayout = binding.root
            binding.toastText.text = fromHtml(orderHtmlText, FROM_HTML_MODE_LEGACY)
            toast.view = myLayout
            toast.duration = Toast.LENGTH_LONG
            toast.setGravity(Gravity.BOTTOM, 0, 20)
        }
        toast.safeShow()
    }

    fun showCustomToast(messageText: String) {
        val binding = ToastCustomBinding.inflate(LayoutInflater.from(this))
        val myLayout = binding.root
        binding.toastText.text = messageText
        val toast = Toast(applicationContext)
        toast.view = myLayout
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.BOTTOM, 0, 20)
        toast.safeShow()
    }

    protected fun checkLicense() {
        // With no driver settings the value defaults to 999, so nothing happens. For example, 3 or
        // less shows the alert with the day count, and 4 shows nothing.
        val daysLeft = GlobalData.driverSettings?.licensePeriodLeft ?: 999
        if (daysLeft < 0) {
            // A negative value, such as -1, clears isLicenseValid and shows the expired message.
            // Nothing here ever sets the flag back to true.
            GlobalData.isLicenseValid = false
        }
        if (daysLeft <= 3) {
            val message: String = if (daysLeft >= 0) {
                getString(R.string.licenseExpiredInDays, daysLeft.toString())
            } else {
                getString(R.string.licenseExpired)
            }
            showBaseAlert(
                getString(R.string.license),
                message,
                false)
        }
    }

    fun showPowerAlert() {
        showBaseAlert(
            getString(R.string.warning),
            getString(R.string.batterySaver),
            false)
    }

    protected fun checkUpdate() {
        // Versions are compared as numbers made part by part (see versionNumber)
        val currentVersion = GlobalData.driverSettings?.currentVersion?.let { versionNumber(it) } ?: 0.0
        // A result of 0.0 means the server gave no version, so the comparison is skipped.
        if (currentVersion != 0.0) {
            // The update alert is shown only when the installed number is strictly lower, e.g.
            // installed "1.3.10" against server "1.4.1".
            if (getInstalledVersion() < currentVersion) {
                showUpdateRequiredAlert()
            }
        }
    }

    /**
     * Returns the versionName of this package turned into a number by versionNumber, or 0.0 when
     * versionName is null.
     */
    private fun getInstalledVersion(): Double {
        val pm = packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = pm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val version = packageInfo!!.versionName
        FL.v("Application version", "Installed version = $version")
        // Uses the same scale as checkUpdate.
        return version?.let { versionNumber(it) } ?: 0.0
    }

    /** Up to four parts of three digits each, e.g. "2.1.05" becomes 2001005000.0, so parts of any width keep their order. */
    private fun versionNumber(version: String): Double =
        (version.split(".") + List(4) { "0" }).take(4).fold(0.0) { number, part -> number * 1000 + part.toDouble() }

    /**
     * The dialog can't be cancelled, and both buttons dismiss it and then post QuitApplication. So
     * the user's only choices are to update or to leave the app.
     */
    private fun showUpdateRequiredAlert() {
        if (!isFinishing) {
            val binding = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(this))
            val view: View = binding.root
            val builder = AlertDialog.Builder(this).setView(view).setCancelable(false)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            binding.alertTitle.text = binding.alertTitle.context?.resources?.getString(R.string.warning)
            binding.alertMessage.text = binding.alertMessage.context?.resources?.getString(R.string.newVersionFound)
            binding.run {
                positiveButton.transformationMethod = null
                positiveButton.text = positiveButton.context?.resources?.getString(R.string.update)
                positiveButton.setOnClickListener{
                    // The store app's market link is tried first. If starting it throws, for
                    // example because nothing handles the scheme, the web store page for the same
                    // package opens instead.
                    val marketUri = Uri.parse("market://details?id=$packageName")
                    val ratingUpdateIntent = Intent(Intent.ACTION_VIEW, marketUri)
                    try {
                        startActivity(ratingUpdateIntent)
                    } catch (exception: java.lang.Exception) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                    }
                    if (dialog.isShowing) dialog.dismiss()
                    EventBus.getDefault().post(QuitApplication())
                }
            }
            binding.run {
                negativeButton.transformationMethod = null
                negativeButton.text = negativeButton.context?.resources?.getString(R.string.no)
                negativeButton.setOnClickListener {
                    if (dialog.isShowing) dialog.dismiss()
                    EventBus.getDefault().post(QuitApplication())
                }
            }
            dialog.show()
        }
    }

    /**
     * The dialog is shown at once by builder.show(), and its texts and listeners are filled into
     * the inflated view afterwards.
     */
    protected fun showBaseAlert(
    alertTitle: String,
    alertMessage: String,
    isShowPositiveButton: Boolean,
    positiveButtonText: String? = null,
    callback: AlertCallBack? = null
    ) {
        val binding = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(this))
        val view = binding.root
        val builder = AlertDialog.Builder(this).setView(view)
        val dialog = builder.setCancelable(false).show()
        listOfDialogs.add(dialog)
        dialog.setCanceledOnTouchOutside(false)
        binding.alertTitle.text = alertTitle
        binding.alertMessage.text = alertMessage
        binding.run {
            positiveButton.transformationMethod = null
            // When isShowPositiveButton is false, the positive button is hidden, so only the
            // negative button closes the dialog. A null or empty positiveButtonText keeps the
            // layout's default label.
            if (!isShowPositiveButton) {
                positiveButton.visibility = View.GONE
            } else {
                if (!positiveButtonText.isNullOrEmpty()) {
                    positiveButton.text = positiveButtonText
                }
            }
            // The callback runs before the dismiss. A callback that starts another activity
            // therefore does so while the dialog is still up.
            positiveButton.setOnClickListener {
                callback?.clickedOk()
                dialog.dismissIfShowing()

            }
            negativeButton.transformationMethod = null
        }
        // The negative button calls clickedCancel and then dismisses, the same order as the
        // positive button.
        binding.negativeButton.setOnClickListener { view: View? ->
            callback?.clickedCancel()
            dialog.dismissIfShowing()
        }
    }

    /**
     * Receives the button taps from showBaseAlert. Alerts passed without a callback just close.
     */
    interface AlertCallBack {
        fun clickedOk()
        fun clickedCancel()
    }

}
