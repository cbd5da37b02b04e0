/*
 * Shows an incoming message either as an overlay window added straight to the WindowManager at the
 * bottom of the screen, or as a non-cancelable full-screen AlertDialog. Which one is used depends
 * on the overlaying setting and the overlay permission. The title names the sender, and a reply
 * typed into the view goes to one of three requests, chosen by order id and sender. Each
 * successful request posts UpdateMessageList on the default EventBus. Both buttons end in
 * closeWindow, which removes whichever holder showDialog filled, so showDialog is meant to run
 * once per instance.
 */
package sylatro.ua.fasttaxidriver.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.databinding.AlertMessageBinding
import sylatro.ua.fasttaxidriver.events.UpdateMessageList
import sylatro.ua.fasttaxidriver.helper.GlobalData
import sylatro.ua.fasttaxidriver.model.Message
import sylatro.ua.fasttaxidriver.network.Requests
import sylatro.ua.fasttaxidriver.network.response.MessageClientResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageDriverResponseEvent
import sylatro.ua.fasttaxidriver.network.response.MessageOperatorResponseEvent
import org.greenrobot.eventbus.EventBus

class NewMessageDialog(private val context: Context?, private val message: Message?) {
    /**
     * Taken from the application context so the overlay does not depend on an activity; it is null
     * when context is null, and then addView and removeView are skipped.
     */
    private val manager = context?.applicationContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    private var newMessageWindow: View? = null
    private var alertDialog: AlertDialog? = null

    fun showDialog() {
        val alertBinding = AlertMessageBinding.inflate(LayoutInflater.from(context))
        // Without a sender nothing is shown; the inflated binding is simply dropped.
        if (message?.from == null) {
            return
        }
        // Known senders get a translated name in the title, and any other value is inserted as is.
        // For "administrator" the reply field and send button are hidden, so only the negative
        // button remains.
        when (message.from) {
            "client" -> alertBinding.alertTitle.text = alertBinding.alertTitle.resources?.getString(R.string.msg_from, alertBinding.alertTitle.context?.getString(R.string.client))
            "operator" -> alertBinding.alertTitle.text = alertBinding.alertTitle.resources?.getString(R.string.msg_from, alertBinding.alertTitle.context?.getString(R.string.operator))
            "administrator" -> {
                alertBinding.alertTitle.text = alertBinding.alertTitle.resources?.getString(R.string.msg_from, alertBinding.alertTitle.context?.getString(R.string.administrator))
                alertBinding.alertMessage.visibility = View.GONE
                alertBinding.positiveButton.visibility = View.GONE
            }
            else -> alertBinding.alertTitle.text = alertBinding.alertTitle.resources?.getString(R.string.msg_from, message.from)
        }

        alertBinding.message.text = message?.text

        // Clearing the transformation method keeps the button label as written instead of the
        // default all-caps transformation.
        alertBinding.negativeButton.transformationMethod = null
        alertBinding.negativeButton.setOnClickListener {
            closeWindow()
        }

        alertBinding.positiveButton.transformationMethod = null
        alertBinding.positiveButton.setOnClickListener {
            val text = alertBinding.alertMessage.text.toString()
            // An empty reply sends nothing, but the window still closes below.
            if (text.isNotEmpty()) {
                // A non-null, non-zero orderId means the reply goes to the client of that order,
                // whatever the sender is. With orderId 0 or null, the sender decides the route.
                if (message.orderId != null && message.orderId != 0) {
                    Requests.messageClient.observable(message.orderId!!, text).subscribe( { _: MessageClientResponseEvent ->
                        EventBus.getDefault().post(UpdateMessageList())
                    }, {
                        // errors are ignored
                    })
                } else {
                    if (message.from == "operator") {
                        Requests.messageOperator.observable(text).subscribe( { _: MessageOperatorResponseEvent ->
                            EventBus.getDefault().post(UpdateMessageList())
                        }, {
                            // errors are ignored
                        })
                    } else {
                        // Any sender other than "operator" is passed to the driver request as the
                        // recipient.
                        message.from?.let { from ->
                            Requests.messageDriver.observable(from, text).subscribe({ _: MessageDriverResponseEvent ->
                                EventBus.getDefault().post(UpdateMessageList())
                            }, {
                                // errors are ignored
                            })
                        }
                    }
                }
            }
            // Closes right away without waiting for the request, whose result only triggers the
            // list update.
            closeWindow()
        }

        // Overlay only when settings enable it and, from Android M, overlay permission is granted.
        // Below M, no permission is checked here. Otherwise a plain dialog is used.
        if (GlobalData.appSettings?.enabledOverlaying == true && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            // The overlay type is used from Android O when permission is granted; every other case
            // falls back to TYPE_PHONE. For example, API 24 with permission uses TYPE_PHONE.
            val LAYOUT_FLAG: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context)) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }

            // Full width and content height. Flags of 0 leave the window focusable, so the reply
            // field can take keyboard input.
            val params = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    LAYOUT_FLAG, 0,
                    PixelFormat.TRANSLUCENT)
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            newMessageWindow = alertBinding.root
            manager?.addView(newMessageWindow, params)
        } else {
            alertDialog = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(alertBinding.root)
                    .create()
            // The layout is set after create and before show, so the dialog fills the screen.
            alertDialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            alertDialog?.show()
        }
    }

    /**
     * Setting the view reference to null stops a second call from removing the same view again.
     * The dialog is dismissed only while it is showing.
     */
    private fun closeWindow() {
        if (newMessageWindow != null) {
            manager?.removeView(newMessageWindow)
            newMessageWindow = null
        }
        if (alertDialog != null && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

}
