/*
 * Offers the driver three choices about a sound pack on the server: download it, skip it this
 * time, or stop being reminded. A chosen download runs as a chain of reactive steps. First the
 * target location is created, then the archive is downloaded while its Int emissions drive a
 * horizontal progress dialog, then the saved file is checked and unpacked on the io scheduler.
 * Each step is observed on the main thread, where a failure ends the chain with an error alert and
 * the final success shows a confirmation. The progress dialog is built in showDialog before any
 * button can start a download.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import com.bosphere.filelogger.FL
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.RejectedExecutionException
import sylatro.ua.fasttaxidriver.DownloadManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertThreeButtonsBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.helper.StorageUtil

class DownloadSoundDialog(context: Context) : BaseDialog(context) {

    private val TAG = "DownloadSoundDialog"
    private var context: Context = context
    private var progressDialog: ProgressDialog? = null
    /**
     * One DownloadManager instance per dialog serves all three steps: createFile, doBackground and
     * unZip.
     */
    private val downloadManager = DownloadManager(this.context)

    fun showDialog() {
        initProgress()
        val binding = BaseAlertThreeButtonsBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        // The alert is not cancelable, so it closes only through one of its three buttons, and
        // each button dismisses it after doing its own action.
        val alert = AlertDialog.Builder(context).setView(view).setCancelable(false).create()
        binding.alertTitle.text = context.getString(R.string.warning)
        binding.alertMessage.text = context.getString(R.string.soundFoundOnServer)
        with(binding.negativeButton) {
            // Clearing the transformation method keeps the label text as set, instead of the
            // button's default all-caps transformation.
            transformationMethod = null
            setOnClickListener { if (alert.isShowing) alert.dismiss() }
        }
        with(binding.positiveButton) {
            transformationMethod = null
            text = context.getString(R.string.download)
            setOnClickListener {
                // downloadFile only subscribes and returns, so the alert is dismissed at once
                // while the download continues in the background.
                downloadFile()
                if (alert.isShowing) alert.dismiss()
            }
        }
        with(binding.neutralButton) {
            transformationMethod = null
            text = context.getString(R.string.dontRemind)
            setOnClickListener {
                setNotRemindDownloadSound()
                if (alert.isShowing) alert.dismiss()
            }
        }
        alert.show()
    }

    /**
     * Persists the switched-off reminder flag; if appSettings is null, no flag is set and null is
     * passed to saveAppSettings.
     */
    private fun setNotRemindDownloadSound() {
        GlobalData.appSettings?.downloadSound = false
        StorageUtil.saveAppSettings(GlobalData.appSettings)
    }

    private fun downloadFile() {
        val url =
            "https://" + GlobalData.serverEndPoint?.address + "/" + GlobalData.driverSettings?.soundPath
        // The download starts only after createFile completes; if it fails, the directory error
        // alert ends the flow.
        downloadManager.createFile().observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableCompletableObserver() {
            override fun onComplete() { downloadSound(url) }
            override fun onError(e: Throwable) {
                showBaseAlert(
                    context,
                    context.getString(R.string.error),
                    context.getString(R.string.createSoundDirectoryError),
                    false
                )
            }
        })
    }

    private fun downloadSound(url: String) {
        // Fixed target in the app's external Downloads directory; onComplete rebuilds the same
        // path to check and unzip it.
        val finalFileName =
            "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${File.separator}Sound.zip"
        try {
            progressDialog?.show()
            // The transfer is subscribed on the io scheduler, while progress updates and alerts
            // are delivered on the main thread.
            downloadManager.doBackground(finalFileName, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<Int>() {
                    override fun onNext(value: Int) {
                        // Each emitted value is written as-is into the progress, measured against
                        // the dialog's max, which is never changed here.
                        progressDialog?.progress = value
                    }

                    override fun onError(e: Throwable) {
                        progressDialog?.dismissIfShowing()
                        showBaseAlert(
                            context,
                            context.getString(R.string.error),
                            context.getString(R.string.downloadFileError),
                            false
                        )
                    }

                    override fun onComplete() {
                        progressDialog?.dismissIfShowing()
                        val file =
                            "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${File.separator}Sound.zip"
                        val f = File(file)
                        // Completion alone is not enough: if the file is missing, the chain ends
                        // with saveFileError instead of trying to unzip.
                        if (!f.exists()) {
                            FL.e(TAG, "Could not save file")
                            showBaseAlert(
                                context,
                                context.getString(R.string.error),
                                context.getString(R.string.saveFileError),
                                false
                            )
                        } else {
                            unzipFile(file)
                        }
                    }
                })
        } catch (ern: RejectedExecutionException) {
            // A RejectedExecutionException thrown while setting up the chain is only logged, and
            // no alert is shown.
            FL.e(TAG, ern.toString())
        }
    }

    /**
     * Final step: unpacks the saved archive off the main thread, then reports success or failure
     * in an alert.
     */
    private fun unzipFile(fileName: String) {
        FL.d(TAG, "File saved successfully. Trying to unzip.")
        downloadManager.unZip(fileName).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    FL.d(TAG, "Unzip successful")
                    showBaseAlert(
                        context,
                        context.getString(R.string.downloadSounds),
                        context.getString(R.string.soundsDownloadSuccessfully),
                        false
                    )
                }

                override fun onError(e: Throwable) {
                    FL.e(TAG, "Failed unzip sound file")
                    showBaseAlert(
                        context,
                        context.getString(R.string.error),
                        context.getString(R.string.unzipFileError),
                        false
                    )
                }
            })
    }

    /**
     * Builds a determinate horizontal progress dialog with an empty title and message and a
     * transparent window background, which the back key can cancel.
     */
    private fun initProgress() {
        progressDialog = ProgressDialog(context)
        with(progressDialog!!) {
            setTitle("")
            setMessage("")
            setCancelable(true)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            isIndeterminate = false
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
