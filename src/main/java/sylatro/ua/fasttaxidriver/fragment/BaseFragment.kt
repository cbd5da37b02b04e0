/*
 * Base for screens that share constants, one progress dialog and a set of custom alert dialogs.
 * The progress dialog is built in onAttach and shown or hidden through startLoading and
 * stopLoading, with a flag that stops a second show. Every alert built by the two alert helpers is
 * recorded in listOfDialogs. onDestroyView dismisses them all, hides the progress dialog and
 * closes the soft keyboard. retainInstance keeps the same instance, and so these fields, across
 * activity recreation.
 */
package sylatro.ua.fasttaxidriver.fragment

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.BaseAlertThreeButtonsBinding
import sylatro.ua.fasttaxidriver.databinding.BaseAlertTwoButtonsBinding
import sylatro.ua.fasttaxidriver.extension.dismissIfShowing
import java.util.LinkedList

abstract class BaseFragment : Fragment() {

    companion object{
        const val IS_PROFILE = "is_profile"
        const val IS_TAXIMETER = "is_taximeter"
        const val IS_ADVANCE_ORDER = "is_advance_order"
        const val VIEW_TITLE = "view_title"
        const val ORDER = "order"
        const val LIST_TYPE = "list_type"
        const val URL = "url"
        const val FILTER = "filter"
        /**
         * CAMERA and RESERVED share the value 1, so a code must only be compared within its own
         * group: request codes or list types.
         */
        const val READ_EXTERNAL_STORAGE = 2
        const val CAMERA = 1
        const val FREE = 0
        const val RESERVED = 1
        const val ADVANCE = 2
    }

    /**
     * Set only by startLoading and cleared by stopLoading, so repeated startLoading calls show the
     * dialog once.
     */
    private var isShowProgressDialog: Boolean = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Alerts are added on creation but never removed when dismissed; the list is only emptied in
     * onDestroyView.
     */
    private val listOfDialogs = LinkedList<AlertDialog>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroyView() {
        // Dismissing here, before the view is gone, keeps alert windows from outliving the screen.
        for (dialog in listOfDialogs) {
            dialog.dismissIfShowing()
        }
        listOfDialogs.clear()

        // This also resets the flag, so startLoading works again once a new view exists.
        stopLoading()

        try {
            // With no activity, the cast of null to InputMethodManager throws and the catch below
            // only logs it.
            val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val binder: IBinder? = activity?.window?.decorView?.windowToken
            inputManager.hideSoftInputFromWindow(binder, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new dialog is made on every attach and bound to that context; it cannot be cancelled,
        // so only stopLoading closes it.
        progressDialog = ProgressDialog(context)
        progressDialog?.setTitle("")
        progressDialog?.setMessage("")
        progressDialog?.setCancelable(false)
        progressDialog?.isIndeterminate = false
        progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun startLoading() {
        // A detached fragment never shows the dialog.
        if (!isShowProgressDialog && isAdded) {
            isShowProgressDialog = true
            progressDialog?.show()
            // Applied after show(), this replaces the dialog's default content with the custom
            // layout.
            progressDialog?.setContentView(R.layout.adapter_progress_layout)
        }
    }

    fun stopLoading() {
        isShowProgressDialog = false
        progressDialog?.let {
            it.dismissIfShowing()
        }
    }

    /**
     * Draws text into a square ARGB bitmap whose side is the larger of the text's width and
     * height.
     */
    protected fun textAsBitmap(text: String?, textSize: Float, textColor: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        paint.color = textColor
        paint.textAlign = Paint.Align.LEFT
        val baseline = -paint.ascent() // ascent() is negative
        val width = (paint.measureText(text) + 0.0f).toInt()
        var height = (baseline + paint.descent() + 0.0f).toInt()
        // square bitmap large enough for the text
        if (width > height)
            height = width
        // Example: width 10 and height 20 give a 20x20 bitmap with the text starting at x = 20/2 -
        // 10/2 = 5, so it is centred across. Width 40 and height 20 give 40x40 with x = 0 and the
        // baseline at the ascent, so the text sits at the top.
        val image = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text!!, (height / 2 - width / 2).toFloat(), baseline, paint)
        return image
    }

    /**
     * The positive button stays hidden unless isShowPositiveButton is true; the negative button
     * always shows and keeps its layout label unless a text is given.
     */
    protected fun showBaseAlert(alertTitle: String? = null, alertMessage: String? = null,
                                isShowPositiveButton: Boolean = false, positiveButtonText: String? = null,
                                callback: AlertCallBack? = null, negativeButtonText: String? = null) {
        // Leaving early on a detached fragment avoids requireActivity throwing.
        if (!isAdded) {
            return
        }

        // Any failure while building or showing the alert is only logged, and no dialog appears.
        try {
            val dialogView = BaseAlertTwoButtonsBinding.inflate(LayoutInflater.from(context))
            val dualAlert: AlertDialog = AlertDialog.Builder(requireActivity()).setView(dialogView.root).create()
            // Recorded so onDestroyView can dismiss it.
            listOfDialogs.add(dualAlert)
            // A transparent window lets the inflated layout's own background and shape show.
            dualAlert.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogView.alertTitle.text = alertTitle

            dialogView.alertMessage.apply {
                // Only null hides the message container; an empty string keeps it visible.
                if (alertMessage == null) {
                    dialogView.messageContainer.visibility = View.GONE
                }
                text = alertMessage
            }

            with(dialogView.positiveButton) {
                // Clearing the transformation shows the label exactly as given, for example
                // without the all-caps button style.
                transformationMethod = null
                if (!isShowPositiveButton) {
                    visibility = View.GONE
                } else {
                    text = positiveButtonText
                }
                setOnClickListener {
                    // The callback runs before the dismiss; with no callback the button just
                    // closes the alert.
                    callback?.clickedOk()
                    dualAlert.dismissIfShowing()
                }
            }

            with(dialogView.negativeButton) {
                transformationMethod = null
                if (negativeButtonText != null) {
                    text = negativeButtonText
                }
                setOnClickListener {
                    callback?.clickedCancel()
                    dualAlert.dismissIfShowing()
                }
            }
            dualAlert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the two-button helper, the positive button is always shown, and a null
     * positiveButtonText leaves it blank.
     */
    protected fun showBaseAlertThreeButton(
        alertTitle: String? = null,
        alertMessage: String? = null,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        neutralButtonText: String? = null,
        callback: AlertThreeButtonCallBack? = null
    ) {
        if (!isAdded) {
            return
        }

        try {
            val dialogView = BaseAlertThreeButtonsBinding.inflate(LayoutInflater.from(context))
            val dualAlert = AlertDialog.Builder(requireActivity()).setView(dialogView.root).create()
            listOfDialogs.add(dualAlert)
            dualAlert.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogView.alertTitle.text = alertTitle

            dialogView.alertMessage.apply {
                if (alertMessage == null) dialogView.messageContainer.visibility = View.GONE
                text = alertMessage
            }
            with(dialogView.positiveButton) {
                transformationMethod = null
                text = positiveButtonText
                setOnClickListener {
                    callback?.clickedOk()
                    dualAlert.dismissIfShowing()
                }
            }

            with(dialogView.negativeButton) {
                transformationMethod = null
                // A null label here keeps the text from the layout, as it does for the neutral
                // button.
                if (negativeButtonText != null) text = negativeButtonText
                setOnClickListener {
                    callback?.clickedCancel()
                    dualAlert.dismissIfShowing()
                }
            }

            with(dialogView.neutralButton) {
                transformationMethod = null
                if (neutralButtonText != null) text = neutralButtonText
                setOnClickListener {
                    // The neutral button reports through clickNeutral and then closes the alert
                    // like the others.
                    callback?.clickNeutral()
                    dualAlert.dismissIfShowing()
                }
            }
            dualAlert.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
