/*
 * Supplies a shared loading overlay and a two-button alert to the dialogs that extend it. The
 * overlay is a ProgressDialog built once per instance in init and toggled by startLoading and
 * stopLoading, with a flag so repeated starts show it only once. showBaseAlert builds a
 * non-cancelable alert whose buttons report to an optional AlertCallBack before closing it.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing

open class BaseDialog(context: Context) {

    private var progressDialog: ProgressDialog? = null
    /**
     * Tracks whether startLoading has already shown the overlay and is cleared by stopLoading.
     */
    private var isShowProgressDialog: Boolean = false

    init {
        // The title and message are empty because the visible content is replaced by a custom
        // layout in startLoading.
        progressDialog = ProgressDialog(context).apply { setTitle("") }

        progressDialog?.setMessage("")
        // Not cancelable, so the overlay stays until stopLoading is called, typically from a
        // network callback.
        progressDialog?.setCancelable(false)
        progressDialog?.isIndeterminate = false
        progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Any exception while inflating or showing is printed and swallowed, so the caller gets
     * neither an alert nor an error.
     */
    protected fun showBaseAlert(context: Context, title: String, message: String, showPositiveButton: Boolean, positiveButtonText: String? = null, callback: AlertCallBack? = null, negativeButtonText: String? = null) {
        try {
            val binding = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(context))

            val dialog = AlertDialog.Builder(context).setView(binding.root).setCancelable(false).create()
            binding.alertTitle.text = title
            binding.alertMessage.text = message

            val positiveButton = binding.positiveButton
            positiveButton.transformationMethod = null
            // When showPositiveButton is false the button is hidden and positiveButtonText is
            // ignored; otherwise a null or empty text keeps the layout's default label.
            when {
                !showPositiveButton -> positiveButton.visibility = View.GONE
                !positiveButtonText.isNullOrEmpty() -> positiveButton.text = positiveButtonText
            }
            positiveButton.setOnClickListener {
                // The callback runs before the dismiss, and a null callback just closes the alert.
                callback?.clickedOk()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            val negativeButton = binding.negativeButton
            negativeButton.transformationMethod = null
            if (!negativeButtonText.isNullOrEmpty()) {
                negativeButton.text = negativeButtonText
            }
            negativeButton.setOnClickListener {
                callback?.clickedCancel()
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun startLoading() {
        if (!isShowProgressDialog) {
            isShowProgressDialog = true
            progressDialog?.show()
            // Called after show so the custom layout replaces the content the ProgressDialog sets
            // up when it is first shown.
            progressDialog?.setContentView(R.layout.adapter_progress_layout)
        }
    }

    protected fun stopLoading() {
        // The flag is cleared even if the overlay was never shown, so the next startLoading always
        // shows it again.
        isShowProgressDialog = false
        progressDialog?.let {
            it.dismissIfShowing()
        }
    }

    interface AlertCallBack {
        fun clickedOk()
        fun clickedCancel()
    }
}
